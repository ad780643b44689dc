/*
 * Home-screen entry card that shows the state of the user's current grab order and opens the order
 * dialog when tapped. On construction it inflates its layout, fetches the user's orders and
 * subscribes to the event bus. Each successful fetch is stored in orderData and rendered by
 * refreshView. Order events either patch orderData in place and re-render, clear it on a
 * kick-login event, or trigger a refetch. Visibility of the whole card follows the flash-order
 * switch in AppSettings, checked at construction and again on InitEvent.
 */
package com.briladex.play.homerm.view.grab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.ordergrab.OrderGrabARouter;
import com.briladex.play.activity.ordergrab.network.CancelOrderEvent;
import com.briladex.play.activity.ordergrab.network.FlashOrderGodModel;
import com.briladex.play.activity.ordergrab.network.FlashOrderGrabStateModel;
import com.briladex.play.activity.ordergrab.network.MyOrderRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.activity.ordergrab.network.PubOrderEvent;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.event.playmate.Request200601;
import com.briladex.play.sdk.event.InitEvent;
import com.briladex.play.sdk.event.KickLoginEvent;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功 能: 首页——找人下单入口
 */
public class HomeGrabOrderView extends LinearLayout {
    /**
     * Latest response from getMyOrders; null until the first fetch succeeds and again after a
     * kick-login event. It is passed unchanged to the order dialog on tap, so the dialog can
     * receive null.
     */
    private MyOrderRespBean orderData;

    private View matchingView;
    private View orderGrabView;
    private TextView grabNumView;
    private View grabGodView;

    public HomeGrabOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.lay_home_grab_order, this);
        matchingView = findViewById(R.id.tv_matching);
        orderGrabView = findViewById(R.id.tv_order_grab);
        grabNumView = (TextView) findViewById(R.id.tv_order_grab_num);
        grabGodView = findViewById(R.id.lay_grab_god);
        // The fetch callback writes orderData and updates the child views, so the findViewById
        // lookups above must run before this call.
        loadOrder();
        // Registers before the view is attached; onAttachedToWindow checks isRegistered, so it
        // does not register a second time.
        EventBus.getDefault().register(this);
        setOnClickListener((View v) -> {
            try {
                // Any exception from reporting is swallowed so the tap still goes on to the login
                // check and the dialog.
                StatReporter.getInstance().onClick("", "mx0", "mx2_4", "mx2_4_1", "", 0L, null);
            } catch (Exception e) {
            }

            new Request200601().onEvent(getContext());

            // orderData is read when the login callback runs, not when the tap happened, so a
            // fetch that finishes in between is reflected in the dialog.
            LoginGuard.requireLogin(getContext(), () -> {
                OrderGrabARouter.showOrderDialog(getContext(), orderData, true);
            });
        });

        // Only a switch value of 1 shows the card; every other value hides it.
        if (AppSettings.getInstance().getFlashOrderSwitch() == 1) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void loadOrder() {
        // Failures are ignored, so a failed fetch keeps the previous orderData and leaves the
        // views as they were.
        new OrderGrabPresenter().getMyOrders(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleOrderResponse((MyOrderRespBean) o);
            }

            public void handleOrderResponse(MyOrderRespBean myOrderBean) {
                HomeGrabOrderView.this.orderData = myOrderBean;
                HomeGrabOrderView.this.refreshView();
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    /**
     * Maps orderData onto the three child views, and orderGrabView is hidden in every branch. With
     * data, state 0 shows only the matching view. State 1 shows only the grab-god view with its
     * count, so a god count of 3 displays "3". Any other state hides both views. With no data, all
     * three are hidden.
     */
    private void refreshView() {
        if (orderData != null && orderData.getData() != null) {
            //订单状态，0-匹配中，1-已有接单高手
            orderGrabView.setVisibility(View.GONE);
            if (orderData.getData().getState() == 0) {
                matchingView.setVisibility(View.VISIBLE);
                grabGodView.setVisibility(View.GONE);
            } else if (orderData.getData().getState() == 1) {
                matchingView.setVisibility(View.GONE);
                grabGodView.setVisibility(View.VISIBLE);
                // Concatenating with "" passes text to setText; passing a bare int would be read
                // as a string resource id.
                grabNumView.setText(orderData.getData().getGodCount() + "");
            } else {
                matchingView.setVisibility(View.GONE);
                grabGodView.setVisibility(View.GONE);
            }
        } else {
            orderGrabView.setVisibility(View.GONE);
            matchingView.setVisibility(View.GONE);
            grabGodView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInitEvent(InitEvent event) {
        if (AppSettings.getInstance().getFlashOrderSwitch() == 1) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleKickLoginEvent(KickLoginEvent event) {
        // Clearing the data hides all order views through refreshView's no-data branch.
        orderData = null;
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashOrderGrabModel(FlashOrderGodModel model) {
        if (model == null) {
            return;
        }
        //尝试本地修改状态和文案
        if (orderData != null && orderData.getData() != null) {
            // Marks the order as taken and updates the count locally, with no network call. If
            // nothing is cached there is nothing to patch, so the else branch reloads instead.
            orderData.getData().setState(1);
            orderData.getData().setGodCount(model.getGrabCount());
            refreshView();
        } else {
            loadOrder();
        }
    }

    /**
     * Publishing, cancelling and grab-state events all refetch, so the card follows the server's
     * view of the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePubOrderEvent(PubOrderEvent event) {
        loadOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGrabDismissEvent(CancelOrderEvent event) {
        loadOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashOrderGrabStateModel(FlashOrderGrabStateModel model) {
        loadOrder();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach so the bus stops delivering to a detached view; a later re-attach
        // registers again in onAttachedToWindow.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

}
