/*
 * Issues the seek-voice network calls. Each method fills a request bean, encodes it into a
 * RequestBody with the inherited encode, and calls the matching SeekVoiceApi endpoint from the
 * HttpClient singleton. It then wraps the Observable with toSubscribe and subscribes the caller's
 * HttpCallback, which receives the result.
 */
package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

/**
 * 找声音网络请求控制器
 */
public class SeekVoicePresenter extends BasePresenter {

    /**
     * Uses the application context rather than an activity, so the presenter is not tied to a
     * screen's lifetime.
     */
    public SeekVoicePresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 拉取栏目列表
     */
    public void fetchTabList(HttpCallback<TabListRespBean> listener) {
        // The tab list needs no parameters beyond what a bare BaseReqBean carries.
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance()
                .create(SeekVoiceApi.class)
                .getTabList(encode(reqBean)))
                .subscribe(listener);
    }

    /**
     * 拉取标签下内容
     */
    public void fetchContent(int tagId, HttpCallback<ContentRespBean> listener) {
        TabReqBean reqBean = new TabReqBean();
        // The int tagId is widened into the bean's long tabId field.
        reqBean.setTabId(tagId);
        toSubscribe(HttpClient.getInstance()
                .create(SeekVoiceApi.class)
                .queryContent(encode(reqBean)))
                .subscribe(listener);
    }

    /**
     * 保存录的声音
     */
    public void saveVoice(String voiceUrl, long millis, HttpCallback<NoDataRespBean> httpCallback) {
        SaveVoiceReqBean reqBean = new SaveVoiceReqBean();
        // Sends the uploaded voice URL and its length in milliseconds.
        reqBean.setUrl(voiceUrl);
        reqBean.setMillis(millis);
        toSubscribe(HttpClient.getInstance()
                .create(SeekVoiceApi.class)
                .saveVoice(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 喜欢或不喜欢
     *
     * @param dynamicId    动态ID
     * @param likeLessType 喜欢/不喜欢枚举
     */
    public void likeLess(long dynamicId, int likeLessType, HttpCallback<NoDataRespBean> httpCallback) {
        LikeLessReqBean reqBean = new LikeLessReqBean();
        reqBean.setDynamicId(dynamicId);
        // likeLessType is sent unchanged in the bean's unlike field.
        reqBean.setUnlike(likeLessType);
        toSubscribe(HttpClient.getInstance()
                .create(SeekVoiceApi.class)
                .likeLess(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 拉取随机列表
     */
    public void fetchRandomList(HttpCallback<SeekVoiceListRespBean> httpCallback) {
        // Like fetchTabList, sends a bare BaseReqBean.
        BaseReqBean baseReqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance()
                .create(SeekVoiceApi.class)
                .getRandomList(encode(baseReqBean)))
                .subscribe(httpCallback);
    }
}
