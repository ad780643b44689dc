/*
 * Builds a FeedbackReqBean from the page's fields plus the app version code and device id from
 * SdkConfig, encodes it into a request body, posts it through FeedbackApi and delivers the
 * response to the caller's HttpCallback.
 */
package com.briladex.play.activity.feedback;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.session.SdkConfig;

import java.util.ArrayList;

import rx.Observable;

public class FeedbackPresenter extends BasePresenter {

    public FeedbackPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public void submitFeedback(long uid, long orderId, String desc, String phoneNum, ArrayList<String> images, HttpCallback<NoDataRespBean> callback) {
        FeedbackReqBean reqBean = new FeedbackReqBean();
        reqBean.setDesc(desc);
        reqBean.setPhoneNum(phoneNum);
        // The version code is sent as its decimal string.
        reqBean.setAppVersion(String.valueOf(SdkConfig.appVersionCode));
        reqBean.setDeviceId(SdkConfig.deviceId);
        // images holds the uploaded URLs in slot order, not local file paths.
        reqBean.setImages(images);
        reqBean.setUid(uid);
        reqBean.setOrderId(orderId);
        Observable<NoDataRespBean> observable = HttpClient.getInstance().create(FeedbackApi.class).postFeedback(encode(reqBean));
        toSubscribe(observable).subscribe(callback);
    }
}
