/*
 * Builds request beans for the recommendation endpoints, encodes them with the inherited encode,
 * and sends them through the RecommendService proxy from HttpClient. The interest call returns the
 * Observable itself, so its caller must subscribe. The follow and online calls pass the Observable
 * through the inherited toSubscribe and subscribe the given HttpCallback, which receives the
 * result.
 */
package com.briladex.play.recommend.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import rx.Observable;

public class RecommendPresenter extends BasePresenter {

    public RecommendPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * Nothing is subscribed here; the returned Observable is typed raw, so callers cast its items
     * to TagUserEntity themselves.
     */
    public Observable loadInterestRecommend(){
        // 兴趣导向
        final BaseReqBean reqBean0 = new BaseReqBean();
        return HttpClient.getInstance().create(RecommendService.class)
           .getInterestRecommend(encode(reqBean0));
    }


    /**
     * 一键关注
     *
     */
    public void oneKeyFollow(ArrayList<Long> uids,HttpCallback<NoDataRespBean> callback) {
        final RecommendReqBean reqBean = new RecommendReqBean();
        // The setter stores this list reference as the followUidList field of the request body.
        reqBean.setFollowUidList(uids);
        toSubscribe(HttpClient.getInstance().create(RecommendService.class)
                .oneKeyFollow(encode(reqBean))).subscribe(callback);
    }

    public void loadOnlineRecommend( HttpCallback<RecommendUserRespBean> callback) {
        final BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(RecommendService.class)
                .getOnlineRecommend(encode(reqBean))).subscribe(callback);
    }
}
