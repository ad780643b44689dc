/*
 * Builds request beans for the dynamic feed endpoints and sends them through the DynamicService
 * proxy that HttpClient creates. Each method fills one bean, passes it through the inherited
 * encode() to get the request body, and calls the matching service method. The two list fetches
 * hand back the Observable without subscribing, so the caller decides how to subscribe. The five
 * write actions wrap theirs with toSubscribe() and subscribe the supplied HttpCallback themselves.
 */
package com.briladex.play.fend.dynamic.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.ReportUserReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import rx.Observable;

public class DynamicPresenter extends BasePresenter {
    public DynamicPresenter() {
        // Uses the application context from MXApplication, so constructing a presenter needs no
        // Activity.
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 获取动态List
     */
    public Observable fetchDynamics(int current,int pageSize) {
        DynamicListReqBean reqBean = new DynamicListReqBean();
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);
        // Nothing is subscribed here; the request runs only once the caller subscribes, and
        // results arrive as DynamicListEntity pages.
        return HttpClient.getInstance().create(DynamicService.class).fetchDynamics(encode(reqBean));
    }

    /**
     * 获取用户动态List
     */
    public Observable fetchUserDynamics(long visitUid,int current,int pageSize) {
        DynamicListReqBean reqBean = new DynamicListReqBean();
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);
        // Same paging fields as fetchDynamics plus visitUid, and the body goes to the userDynamic
        // endpoint instead.
        reqBean.setVisitUid(visitUid);
        return HttpClient.getInstance().create(DynamicService.class).fetchUserDynamics(encode(reqBean));
    }

    /**
     * 动态发布
     */
    public void releaseDynamic(String text, ArrayList<ImageModel> picList, HttpCallback<NoDataRespBean> callback) {
        DynamicReqBean reqBean = new DynamicReqBean();
        reqBean.setText(text);
        reqBean.setImages2(picList);
        // The callback is the subscriber, so its onSuccess or onFailure receives the
        // NoDataRespBean outcome; no Observable is returned to the caller.
        toSubscribe(HttpClient.getInstance().create(DynamicService.class).releaseDynamic(encode(reqBean)))
                .subscribe(callback);
    }

    /**
     * 动态点赞
     */
    public void thumbsUp(long dynamicId, HttpCallback<NoDataRespBean> callback) {
        ThumbsUpReqBean reqBean = new ThumbsUpReqBean();
        reqBean.setDynamicId(dynamicId);
        toSubscribe(HttpClient.getInstance().create(DynamicService.class).thumbsUp(encode(reqBean)))
                .subscribe(callback);
    }

    /**
     * 动态取消点赞
     */
    public void cancelThumbsUp(long dynamicId, HttpCallback<NoDataRespBean> callback) {
        ThumbsUpReqBean reqBean = new ThumbsUpReqBean();
        reqBean.setDynamicId(dynamicId);
        toSubscribe(HttpClient.getInstance().create(DynamicService.class).cancelThumbsUp(encode(reqBean)))
                .subscribe(callback);
    }

    /**
     * 举报动态
     */
    public void reportDynamic(String reason, long relationId, long reportUser, String remarks,
                              ArrayList<String> images, HttpCallback<NoDataRespBean> callback) {
        ReportUserReqBean reqBean = new ReportUserReqBean();
        reqBean.setReason(reason);
        reqBean.setReportUser(reportUser);
        reqBean.setImages(images);
        reqBean.setRemarks(remarks);
        // Every report field is passed through unchanged; setter order has no effect because the
        // bean is encoded only after all fields are set.
        reqBean.setRelationId(relationId);
        toSubscribe(HttpClient.getInstance().create(DynamicService.class).reportDynamic(encode(reqBean)))
                .subscribe(callback);
    }

    /**
     * 删除动态
     */
    public void deleteDynamic(long dynamicId, HttpCallback<NoDataRespBean> callback) {
        // Reuses ThumbsUpReqBean because delete, like thumbs-up and cancel, needs only the dynamic
        // id.
        ThumbsUpReqBean reqBean = new ThumbsUpReqBean();
        reqBean.setDynamicId(dynamicId);
        toSubscribe(HttpClient.getInstance().create(DynamicService.class).deleteDynamic(encode(reqBean)))
                .subscribe(callback);
    }
}
