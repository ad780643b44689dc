/*
 * Builds and sends the box requests. Each method fills a fresh BoxReqBean, encodes it with the
 * inherited encode, and calls the matching NewBoxService method on a service from
 * HttpClient.createAction. fetchHome hands back the Observable for the caller to subscribe to. The
 * other three pass the call through toSubscribe and subscribe the given HttpCallback themselves.
 */
package com.briladex.play.action.newbox.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;

import rx.Observable;

public class NewBoxPresenter extends BasePresenter{
    public NewBoxPresenter() {
        // Takes the application context from MXApplication, so callers construct the presenter
        // without passing any context.
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 首页
     */
    public Observable fetchHome(long activityId){
        BoxReqBean boxReqBean = new BoxReqBean();
        boxReqBean.setActivityId(activityId);
        // The request goes out only when the caller subscribes, because Retrofit's RxJava
        // Observables are deferred until subscription.
        return HttpClient.getInstance().createAction(NewBoxService.class).fetchHome(encode(boxReqBean));
    }

    /**
     * 幸运值信息
     */
    public void fetchLuckyRewards(long activityId,HttpCallback<BoxLuckyRespBean> callback){
        BoxReqBean boxReqBean = new BoxReqBean();
        boxReqBean.setActivityId(activityId);
        toSubscribe(HttpClient.getInstance().createAction(NewBoxService.class).fetchLuckyRewards(encode(boxReqBean))).subscribe(callback);
    }

    /**
     * rewardKey and receiveKey go into the request as given, alongside the activity and room ids.
     */
    public void receiveLucky(long activityId,long roomId,String rewardKey,String receiveKey,HttpCallback<BoxLuckyReceiveRespBean> callback){
        BoxReqBean boxReqBean = new BoxReqBean();
        boxReqBean.setActivityId(activityId);
        boxReqBean.setRoomId(roomId);
        boxReqBean.setRewardKey(rewardKey);
        boxReqBean.setReceiveKey(receiveKey);
        toSubscribe(HttpClient.getInstance().createAction(NewBoxService.class).receiveLucky(encode(boxReqBean))).subscribe(callback);
    }

    /**
     * 开宝箱
     */
    public void fetchRandom(long activityId,long roomId,int lotteryType,HttpCallback<BoxRandomRespBean> callback){
        BoxReqBean boxReqBean = new BoxReqBean();
        boxReqBean.setActivityId(activityId);
        boxReqBean.setLotteryType(lotteryType);
        boxReqBean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createAction(NewBoxService.class).fetchRandom(encode(boxReqBean))).subscribe(callback);
    }
}
