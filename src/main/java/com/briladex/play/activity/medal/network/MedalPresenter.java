/*
 * Builds request beans for the medal endpoints and sends them through a MedalService created from
 * the shared HttpClient. Each call fills a MedalReqBean, or an empty BaseReqBean for the tab
 * titles, with just the ids that endpoint takes. It then encodes the bean into the request body.
 * Five calls subscribe the caller's HttpCallback through toSubscribe and return nothing; the list
 * and unreceived-list calls hand back the raw Observable instead. The constructor passes the
 * application context to BasePresenter.
 */
package com.briladex.play.activity.medal.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import rx.Observable;

public class MedalPresenter extends BasePresenter {
    public MedalPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 用户勋章
     */
    public void getUserMedal(long targetUid, HttpCallback<MedalService.MedalUserEntity> callback) {
        MedalReqBean medalReq = new MedalReqBean();
        medalReq.setTargetUid(targetUid);
        // The result reaches the caller only through the HttpCallback; nothing is returned.
        toSubscribe(HttpClient.getInstance().create(MedalService.class).fetchUserMedal(encode(medalReq)))
                .subscribe(callback);
    }

    /**
     * 勋章table标题
     */
    public void getMedalTable(HttpCallback<MedalService.MedalTabEntity> callback) {
        // The tab request carries no ids, so a plain BaseReqBean is encoded.
        BaseReqBean medalReq = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(MedalService.class).fetchMedalTable(encode(medalReq)))
                .subscribe(callback);
    }

    /**
     * 勋章列表
     */
    public Observable getMedalList(long targetUid, long tableId) {
        MedalReqBean medalReq = new MedalReqBean();
        medalReq.setTableId(tableId);
        medalReq.setTargetUid(targetUid);
        // Unlike the callback-based calls, this returns the service Observable without
        // toSubscribe, so subscribing and threading are left to the caller.
        return HttpClient.getInstance().create(MedalService.class).fetchMedalList(encode(medalReq));
    }

    /**
     * 勋章详情
     */
    public void getMedalDetail(long targetUid, long groupId, long medalId,HttpCallback<MedalRespBean> callback) {
        MedalReqBean medalReq = new MedalReqBean();
        medalReq.setTargetUid(targetUid);
        medalReq.setGroupId(groupId);
        medalReq.setMedalId(medalId);
        toSubscribe(HttpClient.getInstance().create(MedalService.class).fetchMedalDetail(encode(medalReq)))
                .subscribe(callback);
    }

    /**
     * 未获得勋章
     */
    public Observable getUnreceivedList(long groupId) {
        MedalReqBean medalReq = new MedalReqBean();
        medalReq.setGroupId(groupId);
        // Also returned unsubscribed, like getMedalList. Only groupId is set here; no target uid
        // is sent.
        return HttpClient.getInstance().create(MedalService.class).fetchUnreceivedList(encode(medalReq));
    }

    /**
     * 佩戴勋章
     */
    public void dressUp(long groupId,long medalId,HttpCallback<NoDataRespBean> callback) {
        // dressUp and dressDown set the same two ids and differ only in the endpoint they call.
        MedalReqBean medalReq = new MedalReqBean();
        medalReq.setMedalId(medalId);
        medalReq.setGroupId(groupId);
        toSubscribe(HttpClient.getInstance().create(MedalService.class).dressUp(encode(medalReq)))
                .subscribe(callback);
    }

    /**
     * 取消佩戴勋章
     */
    public void dressDown(long groupId,long medalId,HttpCallback<NoDataRespBean> callback) {
        MedalReqBean medalReq = new MedalReqBean();
        medalReq.setMedalId(medalId);
        medalReq.setGroupId(groupId);
        toSubscribe(HttpClient.getInstance().create(MedalService.class).dressDown(encode(medalReq)))
                .subscribe(callback);
    }

}
