/*
 * Builds the two bridge requests. Each one fills a request bean with the channel id, encodes it
 * with the inherited encode, and returns the service call as an Observable for the caller to
 * subscribe to.
 */
package com.briladex.play.js;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

/**
 * JSAPI实现类
 */
public class JsRouterPresenter extends BasePresenter {

    public JsRouterPresenter(Context context) {
        // Only the application context is passed on, so a presenter built from an activity does
        // not hold that activity.
        super(context.getApplicationContext());
    }

    public Observable report() {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().createForShare(JsRouterService.class).report(encode(reqBean));
    }


    public Observable markState(String targetUid, String targetRoomId) {
        JsBaseReqBean reqBean = new JsBaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.targetUid = targetUid;
        reqBean.targetRoomId = targetRoomId;
        return HttpClient.getInstance().createAction(JsRouterService.class).markState(encode(reqBean));
    }

}
