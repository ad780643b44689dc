/*
 * Shows details of a medal the viewer does not yet hold: it fetches the medal's title, condition
 * text and icon by uid, groupId and medalId, then fills the dialog once the response arrives. The
 * dress button does not dress anything. It opens MedalSpeedActivity for the medal's group so the
 * user can see how to earn it. MedalAdapter opens this dialog for medals whose state is not 1.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.medal.network.MedalPresenter;
import com.briladex.play.activity.medal.network.MedalRespBean;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.dialog.DialogView;

public class LossMedalDialog extends DialogView implements View.OnClickListener {
    private TextView nameView;
    private TextView conditionsView;
    private ImageView iconView;
    private long uid;
    private long groupId;
    private String groupName;
    private long medalId;

    public LossMedalDialog(Context context, long uid, long groupId, String groupName, long medalId) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_loss_medal);
        this.uid = uid;
        this.groupId = groupId;
        this.groupName = groupName;
        this.medalId = medalId;
        // This must run after the fields are assigned, because loadDetail reads uid, groupId and
        // medalId when it builds the request.
        initViews();
    }

    private void initViews() {
        View root = getView();
        nameView = root.findViewById(R.id.tv_name);
        conditionsView = root.findViewById(R.id.tv_conditions);
        iconView = root.findViewById(R.id.img_icon);
        root.findViewById(R.id.tv_dress).setOnClickListener(this);
        root.findViewById(R.id.img_cancel).setOnClickListener(this);
        loadDetail();
    }

    private void loadDetail() {
        MedalPresenter presenter = new MedalPresenter();
        // The request is asynchronous and onFailure does nothing, so a failed request leaves the
        // dialog showing only its layout defaults.
        presenter.getMedalDetail(uid, groupId, medalId, new HttpCallback<MedalRespBean>() {
            @Override
            public void onSuccess(MedalRespBean medalRespBean) {
                handleDetail(medalRespBean);
            }

            @Override
            public void onFailure(HttpError error) {
            }

            public void handleDetail(MedalRespBean resp) {
                // A null response, any nonzero result code or missing data leaves every view
                // untouched.
                if (resp == null || resp.getResultCode() != 0 || resp.getData() == null) {
                    return;
                }
                MedalRespBean.DataBean data = resp.getData();
                nameView.setText(data.getTitle());
                conditionsView.setText(data.getSubject());
                GlideUtils.loadImgFromUrl(context, data.getIcon(), iconView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
            case R.id.tv_dress:
                // The dialog stays open while the activity starts. The extra keys "groupId" and
                // "groupName" are the ones MedalSpeedActivity reads, and a groupId of 0 makes that
                // activity finish at once.
                Intent intent = new Intent(context, MedalSpeedActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                context.startActivity(intent);
                break;
        }
    }
}
