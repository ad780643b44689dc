/*
 * Sends the random-boss request. An empty BaseReqBean is encoded as the body, and BasePresenter's
 * toSubscribe wraps the service observable before the caller's HttpCallback subscribes. The
 * activity builds one presenter per attempt on the application context.
 */
package com.briladex.play.activity.matchboss;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MatchBossUserPresenter extends BasePresenter {
    public MatchBossUserPresenter() {
        super(MXApplication.get());
    }

    public void requestBoss(HttpCallback<MatchBossUserService.RandomGodEntity> callback) {
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(MatchBossUserService.class).fetchRandomBoss(encode(reqBean))).subscribe(callback);
    }
}
