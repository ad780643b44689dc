/*
 * Builds a dialog that fetches a room's announcement as soon as it is constructed and fills its
 * text view with the notice. AnnPresenter sends the request. The callback either shows the notice
 * or toasts the server or network error message.
 */
package com.briladex.play.chatroom.base.view.ann;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

public class AnnDialog extends DialogView {

    private long roomId;

    /**
     * roomId is stored before initViews runs, since initViews starts the request with it.
     */
    public AnnDialog(Context context, long roomId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_room_ann);
        this.roomId = roomId;
        initViews();
    }

    private void initViews() {
        final View rootView = getView();
        // A tap anywhere on the root view closes the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView annView = (TextView) rootView.findViewById(com.briladex.play.R.id.tv_ann);
        AnnPresenter presenter = new AnnPresenter(context);
        presenter.loadAnnouncement(roomId, new HttpCallback<AnnRespBean>() {
            @Override
            public void onSuccess(AnnRespBean resp) {
                handleResponse(resp);
            }

            private void handleResponse(AnnRespBean resp) {
                // Result code 0 means success. A success with no data leaves the text view
                // unchanged.
                if (resp.getResultCode() == 0) {
                    Ann ann = resp.getData();
                    if (ann != null) {
                        annView.setText(ann.notice);
                    }
                } else {
                    ToastUtils.showToast(resp.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToast(error.getMessage());
            }
        });
    }


}
