/*
 * Builds the request for one page of recent visitors and sends it through the VisitService
 * Retrofit interface. createVisitorsObservable returns a cold Observable, so callers such as
 * VisterList can compose it before subscribing. loadVisitors wraps it with the base class
 * toSubscribe and subscribes the callback at once.
 */
package com.briladex.play.activity.vister.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class VisitPresenter extends BasePresenter {

    public VisitPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public Observable createVisitorsObservable(int currentPage, int pageSize) {
        VisitReqBean visitReqBean = new VisitReqBean();
        visitReqBean.setCurrentPage(currentPage);
        visitReqBean.setPageSize(pageSize);
        visitReqBean.setChannelId(ChannelUtils2.getChannel());
        // encode from BasePresenter turns the bean into the request body. Page number and size are
        // sent as given, with no range check.
        return HttpClient.getInstance().create(VisitService.class).listVisitors(encode(visitReqBean));
    }

    public void loadVisitors(int currentPage, int pageSize, HttpCallback<VisitService.VisitListEntity> httpCallBack) {
        toSubscribe(createVisitorsObservable(currentPage, pageSize)).subscribe(httpCallBack);
    }
}
