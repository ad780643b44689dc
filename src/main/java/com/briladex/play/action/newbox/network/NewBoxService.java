/*
 * Declares the four POST calls of the box feature for Retrofit. Each takes an already encoded
 * RequestBody and returns an RxJava Observable of its response bean.
 */
package com.briladex.play.action.newbox.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NewBoxService {

    /**
     * 首页
     */
    @POST("/app/box/2/home")
    Observable<BoxHomeRespBean> fetchHome(@Body RequestBody requestBody);

    /**
     * 幸运值领取
     */
    @POST("/app/box/2/lucky")
    Observable<BoxLuckyReceiveRespBean> receiveLucky(@Body RequestBody requestBody);

    /**
     * 幸运值奖励
     */
    @POST("/app/box/2/luckyRewards")
    Observable<BoxLuckyRespBean> fetchLuckyRewards(@Body RequestBody requestBody);

    /**
     * 开宝箱
     */
    @POST("/app/box/2/random")
    Observable<BoxRandomRespBean> fetchRandom(@Body RequestBody requestBody);


    /**
     * Binds BoxRecordModel as the element type of BaseDataListEntity; the fixed serialVersionUID
     * keeps serialized instances compatible across builds.
     */
    public static class RecordEntity extends BaseDataListEntity<BoxRecordModel> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

}
