/*
 * Shows a bottom-sheet dialog that lists the user's own queue for one room and seat type, and lets
 * the user leave that queue. The constructor wires the close and cancel taps, then starts
 * QueueUserList loading, and each load result rewrites the title with the user's position. Tapping
 * cancel sends the request through OrderQueuePresenter and keeps the host activity's loading
 * dialog up while it runs. A zero result code dismisses the dialog and calls the cancel listener;
 * any other code, or an HTTP failure, only shows the server message as a toast.
 */
package com.briladex.play.chatroom.base.view.queue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.utils.ActivityUtils;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.view.orderqueue.callback.ActionListener;
import com.briladex.play.chatroom.base.view.orderqueue.callback.QueueUpdateListener;
import com.briladex.play.chatroom.base.view.orderqueue.service.OrderQueuePresenter;
import com.briladex.play.chatroom.base.view.orderqueue.service.QueueModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

public class CancelQueueDialog extends DialogView {

    private long roomId;
    private int seatType;
    /**
     * Optional, and called only after a successful cancel, once the dialog has already been
     * dismissed; when it is null nobody is told.
     */
    private ActionListener cancelListener;

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public CancelQueueDialog(Context context, int seatType, long roomId) {
        // The layout comes from the app-level R while the style comes from this module's R, so
        // every id looked up in initViews must exist in that app-level layout.
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_queue_user);
        this.seatType = seatType;
        this.roomId = roomId;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    private void initViews() {
        final View view = getView();
        // Tapping the outer layout closes the dialog without leaving the queue.
        view.findViewById(com.briladex.play.R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView cancelView = (TextView) view.findViewById(com.briladex.play.R.id.cancel_queue);
        final TextView titleView = (TextView) view.findViewById(com.briladex.play.R.id.title);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelQueue();
            }
        });

        final QueueUserList listView = (QueueUserList) view.findViewById(R.id.list);
        listView.setListListener(new QueueUpdateListener() {
            @Override
            public void onQueueUpdate(final QueueModel model) {
                // queueIndex is zero-based; index 0 shows "你当前的位置: 1". QueueUserList passes
                // null on an empty response, which leaves the title as it is.
                if (model != null) {
                    titleView.setText("你当前的位置: " + (model.queueIndex + 1));
                }
            }
        });
        // The list listener is set before this call, so the first load result can already update
        // the title.
        listView.startLoad(roomId, seatType);
    }

    private void cancelQueue() {
        // context is the DialogView field; without it no activity or presenter can be built, so
        // the tap does nothing.
        if (context == null) {
            return;
        }
        final Activity activity = ActivityUtils.getActivity(context);
        // The loading dialog is shown only when the context resolves to a BaseActivity, and both
        // callbacks repeat the same check before dismissing it, so showing and dismissing stay
        // paired.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showBaseLoadingDialog();
        }
        OrderQueuePresenter presenter = new OrderQueuePresenter(context);
        presenter.cancelQueue(roomId, seatType, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean respBean) {
                handleResult(respBean);
            }

            public void handleResult(NoDataRespBean respBean) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissBaseLoadingDialog();
                }
                // Only result code 0 counts as success; dismiss runs before the listener, so the
                // listener sees the dialog already closed.
                if (respBean.getResultCode() == 0) {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onAction();
                    }
                } else {
                    ToastUtils.showToast(respBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissBaseLoadingDialog();
                }
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

}
