/*
 * Bottom sheet that tracks the user's active grab order. Building it loads the order through
 * OrderGrabPresenter, with a StateView for loading and retry. It then shows the match view (state
 * 0) or the god select view (state 1); states 2 and 3 close it with a toast. While open it listens
 * on EventBus for cancel, state, grab count and user info posts, which update the views or reload.
 * Dismissing unregisters it and stops the countdown and the radar animation.
 */
package com.briladex.play.activity.ordergrab;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.ordergrab.network.CancelOrderEvent;
import com.briladex.play.activity.ordergrab.network.FlashOrderGodModel;
import com.briladex.play.activity.ordergrab.network.FlashOrderGrabStateModel;
import com.briladex.play.activity.ordergrab.network.MyOrderRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.activity.ordergrab.view.OrderGodSelectView;
import com.briladex.play.activity.ordergrab.view.OrderMatchView;
import com.briladex.play.common.model.GetUserInfoRespBean;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderGrabDialog extends DialogView {
    /**
     * The last order loaded; null until a load succeeds, and handleFlashOrderGodModel reads it to
     * decide whether to rebind.
     */
    private MyOrderRespBean.DataBean orderData;
    private StateView stateView;
    private OrderMatchView matchView;
    private OrderGodSelectView godSelectView;

    public OrderGrabDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_order_grab);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initView();
    }

    private void initView() {
        View view = getView();
        stateView = (StateView) view.findViewById(R.id.stateView);
        matchView = (OrderMatchView) view.findViewById(R.id.lay_match);
        godSelectView = (OrderGodSelectView) view.findViewById(R.id.lay_god_select);

        // The retry button runs the same load again.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadOrder();
            }
        });

        view.findViewById(R.id.icon_black).setOnClickListener(v -> {
            dismiss();
        });

        loadOrder();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseViews();
            }
        });

        // Registered last, after the dismiss listener that unregisters it is in place.
        EventBus.getDefault().register(this);
    }

    private void releaseViews() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Also stops the countdown and the radar animation once the sheet is dismissed.
        if (godSelectView != null) {
            godSelectView.stopCountdown();
        }
        if (matchView != null) {
            matchView.stopRadarAnimation();
        }
    }

    private void loadOrder() {
        // Each load, including retries and reloads from state posts, first shows loading. Every
        // reply then hides it, shows retry or dismisses.
        stateView.showLoading();
        new OrderGrabPresenter().getMyOrders(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleOrderResult((MyOrderRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {
                stateView.showRetry();
            }

            public void handleOrderResult(MyOrderRespBean resultBean) {
                // Only a reply with code 0 and non-null data is used; anything else shows retry.
                if (null != resultBean && resultBean.getResultCode() == 0 && resultBean.getData() != null) {
                    stateView.hide();
                    orderData = resultBean.getData();
                    // State 0 is still matching. State 1 shows the god select view, which is bound
                    // to the order and then told to loadMore.
                    if (orderData.getState() == 0) {
                        matchView.setVisibility(View.VISIBLE);
                        godSelectView.setVisibility(View.GONE);
                        matchView.bindData(orderData);
                    } else if (orderData.getState() == 1) {
                        matchView.setVisibility(View.GONE);
                        godSelectView.setVisibility(View.VISIBLE);
                        godSelectView.bindOrder(orderData);
                        godSelectView.loadMore();
                    } else if (orderData.getState() == 2) {
                        ToastUtils.showToast("订单以取消");
                        dismiss();
                        return;
                    } else if (orderData.getState() == 3) {
                        ToastUtils.showToast("订单以完成");
                        dismiss();
                        return;
                    } else {
                        // An unknown state is treated like a failure, so the user can retry.
                        stateView.showRetry();
                    }
                } else {
                    stateView.showRetry();
                }
            }
        });
    }

    /**
     * Single-button alert; tapping it closes the alert and this sheet too.
     */
    private void showTimeoutDialog(){
        AlertDialog.create(context).setTitle("选择超时取消").setContent("因为长时间未选择大神，订单自动取消")
                .setRightButtonTitle("知道了").setRightButtonClicklistener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }).setSingleButton(true).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGrabDismissEvent(CancelOrderEvent event) {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashOrderGrabStateModel(FlashOrderGrabStateModel model) {
        // Posted state 2 shows the timeout notice instead of closing at once, state 3 closes with
        // a toast, and any other state reloads from the server.
        if(model.getState() == 2){
            showTimeoutDialog();
        }else if(model.getState() == 3){
            ToastUtils.showToast("订单以完成");
            dismiss();
        }else{
            loadOrder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashOrderGodModel(FlashOrderGodModel model) {
        // Only acts while the order is in the selection state 1.
        if (orderData != null && orderData.getState() == 1) {
            // Rebinds only when the god count is unknown or the pushed grab count is higher, so
            // repeated or stale pushes do not reload the list.
            if (orderData.getGodCount() == null || orderData.getGodCount() < model.getGrabCount()) {
                // Example: stored count 2, post of 3, so the count becomes 3 and the list rebinds;
                // a second post of 3 does nothing.
                orderData.setGodCount(model.getGrabCount());
                godSelectView.bindOrder(orderData);
                godSelectView.loadMore();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetUserInfoRespBean(GetUserInfoRespBean event) {
        // Any posted user info reply refreshes the match view's head view.
        matchView.refreshHeadView();
    }
}
