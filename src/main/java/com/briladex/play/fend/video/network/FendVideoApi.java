/*
 * Builds video-list requests for the video feed and sends them through the shared HttpClient's
 * FendVideoService. The request bean goes through the inherited encode before it is posted.
 */
package com.briladex.play.fend.video.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;

import rx.Observable;

public class FendVideoApi extends BasePresenter {

    public FendVideoApi() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * Returns the Observable without subscribing, so nothing is sent until the caller subscribes.
     * Unlike loadVideoList, it also sets sourceId.
     */
    public Observable requestVideoList(int page, int pageSize, Integer sourceId) {
        FendVideoListReqBean reqBean = new FendVideoListReqBean();
        reqBean.setCurrent(page);
        reqBean.setPageSize(pageSize);
        reqBean.setSourceId(sourceId);
        return HttpClient.getInstance().create(FendVideoService.class).fetchVideoList(encode(reqBean));
    }

    public void loadVideoList(int page, int pageSize, HttpCallback<FendVideoService.FendVideoListEntity> callback) {
        FendVideoListReqBean reqBean = new FendVideoListReqBean();
        reqBean.setCurrent(page);
        reqBean.setPageSize(pageSize);
        // toSubscribe wraps the call before the callback subscribes to it, and that subscription
        // starts the request.
        toSubscribe(HttpClient.getInstance().create(FendVideoService.class).fetchVideoList(encode(reqBean))).subscribe(callback);
    }
}
