/*
 * Sends a device's push token to the server. push fills a PushBean with the vendor code, token,
 * user id and the configured SdkConfig channel id, encodes it, and posts it through PushService.
 */
package com.briladex.play.push.network;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.sdk.session.SdkConfig;

public class PushPresenter extends BasePresenter {

    public PushPresenter(Context context) {
        super(context);
    }

    public void push(int company, String token, String uid, HttpCallback<PushRespBean> httpCallback) {
        PushBean pushBean = new PushBean();
        pushBean.setChannelId(SdkConfig.channelId);
        pushBean.setCompany(company);
        pushBean.setToken(token);
        pushBean.setUid(uid);

        // encode and toSubscribe come from BasePresenter, and the caller's callback subscribes
        // directly, so the PushRespBean or the error goes straight to it.
        toSubscribe(HttpClient.getInstance().create(PushService.class).push(encode(pushBean))).subscribe(httpCallback);
    }
}
