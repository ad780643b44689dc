/*
 * Builds paged follow-list requests. Each method fills a FollowFansReqBean with the channel, page
 * number and page size, encodes it with the inherited encode, and returns the Retrofit Observable
 * for one endpoint.
 */
package com.briladex.play.activity.followfans.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class FollowFansPresenter extends BasePresenter {
    public FollowFansPresenter() {
        // Uses the application context, so callers such as FollowList need not pass one.
        super(MXApplication.get().getApplicationContext());
    }

    public Observable getCareList(int pageNum, int pageSize) {

        FollowFansReqBean reqBean = new FollowFansReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrentPage(pageNum);
        reqBean.setPageSize(pageSize);

        // Nothing is sent here; the request starts when the caller subscribes to the returned
        // Observable.
        Observable<CareListRespBean> api = HttpClient.getInstance().create(FollowFansApi.class).listCare(encode(reqBean));
        return api;
    }

    /**
     * Builds the same request for listCareMe; FollowList itself calls only getCareList.
     */
    public Observable getCareMeList(int pageNum, int pageSize) {

        FollowFansReqBean reqBean = new FollowFansReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrentPage(pageNum);
        reqBean.setPageSize(pageSize);

        Observable<CareListRespBean> api = HttpClient.getInstance().create(FollowFansApi.class).listCareMe(encode(reqBean));
        return api;
    }

}
