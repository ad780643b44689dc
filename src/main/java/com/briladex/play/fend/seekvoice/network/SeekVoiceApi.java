package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 找声音接口控制
 */
public interface SeekVoiceApi {

    /**
     * 拉取栏目列表
     */
    @POST("/app/finder/seeking/1/tabList")
    Observable<TabListRespBean> getTabList(@Body RequestBody requestBody);

    /**
     * 栏目下内容
     */
    @POST("/app/finder/seeking/1/queryContent")
    Observable<ContentRespBean> queryContent(@Body RequestBody requestBody);

    /**
     * 保存录音
     */
    @POST("/app/finder/seeking/1/saveVoice")
    Observable<NoDataRespBean> saveVoice(@Body RequestBody requestBody);

    /**
     * 拉取随机列表
     */
    @POST("/app/finder/seeking/1/stochastic")
    Observable<SeekVoiceListRespBean> getRandomList(@Body RequestBody requestBody);

    /**
     * 喜欢或不喜欢
     */
    @POST("/app/finder/seeking/1/likeLess")
    Observable<NoDataRespBean> likeLess(@Body RequestBody requestBody);
}
