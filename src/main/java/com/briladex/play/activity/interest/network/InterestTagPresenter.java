/*
 * Builds the interest tag requests on top of BasePresenter, encoding request beans into bodies for
 * InterestService calls.
 */
package com.briladex.play.activity.interest.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import rx.Observable;

public class InterestTagPresenter extends BasePresenter {
    public InterestTagPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * The body holds a bare BaseReqBean; the observable comes back unsubscribed, so the caller
     * decides when the request runs.
     */
    public Observable fetchInterestTags() {
        BaseReqBean reqBean = new BaseReqBean();
        return HttpClient.getInstance().create(InterestService.class)
                .fetchInterestTags(encode(reqBean));
    }

    /**
     * Sends the chosen tag ids and subscribes the given callback to the wrapped call, so the
     * request starts inside this method.
     */
    public void submitInterestTags(ArrayList<Integer> ids, HttpCallback<NoDataRespBean> subscrible) {
        ModifyInterestReqBean reqBean = new ModifyInterestReqBean();
        reqBean.setTagIds(ids);
        toSubscribe(HttpClient.getInstance().create(InterestService.class)
                .submitInterestTags(encode(reqBean))).subscribe(subscrible);
    }
}
