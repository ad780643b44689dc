/*
 * Creates a Retrofit service from the shared HttpClient on every call and runs ApiService requests
 * through the base presenter. Each load method wraps the Observable with toSubscribe and
 * subscribes the caller's HttpCallback. The fetch methods return the raw Observable so the caller
 * decides how to subscribe. Request bodies come from the base presenter's encode, and uploads are
 * signed first.
 */
package com.briladex.play.fend.toutiao.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.utils.DigestUtils;

import java.util.ArrayList;

import rx.Observable;

public class NewsPresenter extends BasePresenter {

    public NewsPresenter(){
        // Passes the application context to the base presenter, so a presenter can be created
        // without any Context argument.
        super(MXApplication.get().getApplicationContext());
    }


    public Observable fetchNewsFeed(String category, long behotTime) {
        // The feed endpoint's absolute URL takes precedence over the base URL given here.
        return  HttpClient.getInstance().createForTouTiao("http://is.snssdk.com/", ApiService.class).getNewsFeed(category, behotTime);
    }

    public void loadNewsFeed(String category, long behotTime,HttpCallback<NewsRespBean> callback){
        toSubscribe(fetchNewsFeed(category,behotTime)).subscribe(callback);
    }

    public void loadNewsContent(String contentUrl,HttpCallback<NewsContentBean> callback){
        toSubscribe(HttpClient.getInstance().createForTouTiao("http://toutiao.com/", ApiService.class).getNewsContent(contentUrl)
        ).subscribe(callback);
    }

    public void loadNewsComments(String groupId, int offset, HttpCallback<NewsCommentBean> callback){
        toSubscribe(HttpClient.getInstance().createForTouTiao("http://toutiao.com/", ApiService.class).getNewsComments(groupId,offset)
        ).subscribe(callback);
    }

    public  void loadVideoContent(String contentUrl,HttpCallback<VideoContentBean> callback){
        toSubscribe(HttpClient.getInstance().createForTouTiao("http://toutiao.com/", ApiService.class).getVideoContent(contentUrl)
        ).subscribe(callback);
    }

    public void uploadNewsData(ArrayList<NewsDataBean> data,HttpCallback<NoDataRespBean> callback){
        String secretKey = SdkConfig.secretKey;
        String partnerId = SdkConfig.partnerId;
        // Current time in milliseconds as a decimal string; this same value goes into both the
        // signature and the client setup.
        String timeStamp = System.currentTimeMillis()+"";
        String nonceStr = "123456";
        // The signature is the SHA-1 hex of key, nonce, timestamp and partner id joined in that
        // order. The same nonce, timestamp and sign are handed to createForUpTouTiao, so all of
        // them must come from this one call.
        String sign = DigestUtils.sha1Hex(secretKey+nonceStr+timeStamp+partnerId);
        NewsReqBean bean = new NewsReqBean();
        bean.setData(data);
        toSubscribe(HttpClient.getInstance().createForUpTouTiao(secretKey,nonceStr,timeStamp,sign, ApiService.class).uploadNewsData(encode(bean))).subscribe(callback);
    }

    /**
     * Channel is stored as the source id and may be null because it is an Integer. The default
     * client is used here, so the relative data path resolves against that client's base URL.
     */
    public Observable fetchNewsData(int pageNo, int pageSize, Integer channel) {
        NewsReqBean bean = new NewsReqBean();
        bean.setCurrent(pageNo);
        bean.setPageSize(pageSize);
        bean.setSourceId(channel);
        return HttpClient.getInstance().create(ApiService.class).getNewsData(encode(bean));
    }
}
