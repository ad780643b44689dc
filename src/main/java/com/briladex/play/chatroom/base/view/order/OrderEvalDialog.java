/*
 * Collects a star rating for one order and submits it, or sends the user to the order feedback
 * screen instead. The rating bar keeps the rating field at a whole number of at least 1. The ok
 * button sends orderId with that rating through SeatRequests.changeSeatState, showing the host
 * activity's loading dialog while the request runs. Only a successful response closes the dialog;
 * an error shows its message and leaves the dialog open for another try.
 */
package com.briladex.play.chatroom.base.view.order;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OrderEvalDialog extends DialogView {
    private long orderId;
    /**
     * Starts at 1, so submitting without touching the bar sends 1.
     */
    private int rating = 1;

    public OrderEvalDialog(Context context, long orderId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_order_eval);
        this.orderId = orderId;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    private void initViews() {
        View root = getView();
        View layMain = root.findViewById(com.briladex.play.R.id.lay_main);
        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Consumes taps on the content area so they do not reach lay_main, whose tap dismisses the
        // dialog.
        root.findViewById(com.briladex.play.R.id.eval_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        MaterialRatingBar ratingBar = root.findViewById(com.briladex.play.R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Fractions are truncated; for example, 3.5 becomes 3.
                rating = (int) v;
                // Any value below 1, including a cleared bar at 0, is clamped to 1 and pushed back
                // to the bar. If that fires the listener again, v is then 1 and nothing more
                // happens.
                if (v < 1) {
                    rating = 1;
                    ratingBar.setRating(rating);
                }
            }
        });

        TextView ok = root.findViewById(com.briladex.play.R.id.ok);
        TextView opinion = root.findViewById(com.briladex.play.R.id.opinion);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeatRequests.changeSeatState(view.getContext(), orderId, rating, new ResultCallbackAdapter<NoDataRespBean>() {
                    @Override
                    public void onStart() {
                        // The loading dialog is shown and hidden only when the context is a
                        // BaseActivity. With any other context, the request runs with no
                        // indicator.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showBaseLoadingDialog();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissBaseLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(NoDataRespBean data) {
                        dismiss();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });

        opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the feedback screen opens for the same orderId.
                dismiss();
                RouterHelper.openOrderFeedback(orderId);
            }
        });
    }
}
