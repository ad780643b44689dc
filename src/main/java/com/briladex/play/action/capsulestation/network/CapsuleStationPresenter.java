/*
 * Builds requests for the capsule-station activity and sends them through the service interface
 * that the shared HttpClient creates. Each method fills a PrizeReqBean with the activity id and
 * any fields that call needs. It turns the bean into the request body with the inherited encode.
 * The fetch methods return the raw Observable. The load methods pass it to the inherited
 * toSubscribe and subscribe the given callback, and loadPool reuses fetchPool, so both send the
 * same pool request.
 */
package com.briladex.play.action.capsulestation.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;

import rx.Observable;

public class CapsuleStationPresenter extends BasePresenter {

    public CapsuleStationPresenter() {
        // The base class gets the application context rather than a caller's context, so a
        // presenter can be built anywhere, as CsRecordList does for every page request.
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 奖池数据
     */
    public Observable fetchPool(long activityId) {
        PrizeReqBean reqBean = new PrizeReqBean();
        reqBean.setActivityId(activityId);
        return HttpClient.getInstance()
                .createAction(CapsuleStationService.class)
                .fetchPool(encode(reqBean));
    }

    /**
     * 奖池数据
     */
    public void loadPool(long activityId, HttpCallback<CapsuleStationService.PropsEntity> callback) {
        // Only the subscription differs from fetchPool, so the pool request is built in one place.
        Observable observable = fetchPool(activityId);
        toSubscribe(observable)
                .subscribe(callback);
    }

    /**
     * 活动首页
     */
    public void loadHome(long activityId, HttpCallback<EggHomeRespBean> callback) {
        PrizeReqBean reqBean = new PrizeReqBean();
        reqBean.setActivityId(activityId);

        Observable observable = HttpClient.getInstance()
                .createAction(CapsuleStationService.class)
                .fetchHome(encode(reqBean));

        toSubscribe(observable)
                .subscribe(callback);
    }

    /**
     * 随机抽奖
     */
    public void loadRandom(long activityId, int lotteryType, HttpCallback<EggRandomRespBean> callback) {
        PrizeReqBean reqBean = new PrizeReqBean();
        reqBean.setActivityId(activityId);
        // Only this request sets lotteryType; the other calls leave it at whatever PrizeReqBean
        // holds by default.
        reqBean.setLotteryType(lotteryType);

        Observable observable = HttpClient.getInstance()
                .createAction(CapsuleStationService.class)
                .fetchRandom(encode(reqBean));

        toSubscribe(observable)
                .subscribe(callback);
    }

    /**
     * 中奖记录
     */
    public Observable fetchRecords(long activityId, int current, int pageSize) {
        PrizeReqBean reqBean = new PrizeReqBean();
        reqBean.setActivityId(activityId);
        // current is the page number, which CsRecordList counts from 1, and pageSize is the number
        // of records asked for per page.
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);

        // Returned without subscribing, so the caller chooses how to subscribe; CsRecordList adds
        // its own error step before that.
        return HttpClient.getInstance()
                .createAction(CapsuleStationService.class)
                .fetchRecords(encode(reqBean));
    }
}
