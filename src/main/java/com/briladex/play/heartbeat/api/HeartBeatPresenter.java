/*
 * Sends one heartbeat: an empty BaseReqBean is encoded into the request body and posted through
 * HeartBeatService, and the caller's callback receives the result.
 */
package com.briladex.play.heartbeat.api;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import rx.Observable;

public class HeartBeatPresenter extends BasePresenter {

    public HeartBeatPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public void sendHeartBeat(HttpCallback<NoDataRespBean> httpCallback){

        BaseReqBean reqBean  = new BaseReqBean();

        Observable<NoDataRespBean> observable = HttpClient.getInstance().create(false,HeartBeatService.class).heartBeat(encode(reqBean));

        // Unlike the game center presenters, this one subscribes itself, so the request is sent as
        // soon as sendHeartBeat is called.
        toSubscribe(observable).subscribe(httpCallback);

    }
}
