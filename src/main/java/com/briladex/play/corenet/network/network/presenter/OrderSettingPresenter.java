/*
 * Switches dispatch-order status for the current channel. The method builds a request bean,
 * encodes it, passes the service Observable through the inherited toSubscribe, and subscribes the
 * caller's HttpCallback.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.OrderSettingService;
import com.briladex.play.corenet.network.reqbean.ModifyGrabOrderReqBean;
import com.briladex.play.corenet.network.respbean.ModifyGrabOrderRespBean;
import com.briladex.play.utils.ChannelUtils2;

public class OrderSettingPresenter extends BasePresenter {
    public OrderSettingPresenter(Context context) {
        super(context);
    }

    /**
     * Uses the application context from MXApplication, so code that holds no Context can still
     * create the presenter.
     */
    public OrderSettingPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * dispatchStatus is sent unchanged, so the caller passes the desired new state.
     */
    public void toggleDispatchOrderStatus(boolean dispatchStatus, HttpCallback<ModifyGrabOrderRespBean> httpCallback) {
        ModifyGrabOrderReqBean reqBean = new ModifyGrabOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setDispatchStatus(dispatchStatus);
        toSubscribe(HttpClient.getInstance().create(OrderSettingService.class)
                .toggleDispatchOrderStatus(encode(reqBean)))
                .subscribe(httpCallback);
    }
}
