/*
 * Declares the Retrofit POST endpoints for the activity's home, pool, draw and records calls. Each
 * takes an already encoded RequestBody and returns an RxJava Observable of the parsed response.
 * The two nested classes fix the generic parameters of the shared base response types, so the pool
 * list and the paged record list have concrete response types.
 */
package com.briladex.play.action.capsulestation.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CapsuleStationService {

    /**
     * 活动首页
     */
    @POST("/app/activity/egg/1/home")
    Observable<EggHomeRespBean> fetchHome(@Body RequestBody body);

    /**
     * 道具奖池
     */
    @POST("/app/activity/egg/1/pool")
    Observable<PropsEntity> fetchPool(@Body RequestBody body);

    /**
     * 随机抽奖
     */
    @POST("/app/activity/egg/1/random")
    Observable<EggRandomRespBean> fetchRandom(@Body RequestBody body);

    /**
     * 中奖记录
     */
    @POST("/app/activity/egg/1/records")
    Observable<RecordEntity> fetchRecords(@Body RequestBody body);


    class PropsEntity extends BaseDataEntity<ArrayList<PrizeModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

    class RecordEntity extends BaseDataListEntity<CsRecordModel> {

        private static final long serialVersionUID = -4139281017688220916L;
    }
}
