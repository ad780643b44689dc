/*
 * Retrofit interface for the medal endpoints. Each method POSTs a prebuilt RequestBody and returns
 * an RxJava Observable of a typed response. The nested classes fix the generic type of
 * BaseDataEntity, so each response body can be read into a concrete list or model.
 */
package com.briladex.play.activity.medal.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every path begins with a slash, so Retrofit resolves it from the host root of the HttpClient
 * base URL, and any path part of that base URL is dropped.
 */
public interface MedalService {

    /**
     * 用户勋章
     */
    @POST("/app/medal/1/userMedal")
    Observable<MedalUserEntity> fetchUserMedal(@Body RequestBody params);

    /**
     * 勋章table
     */
    @POST("/app/medal/1/table")
    Observable<MedalTabEntity> fetchMedalTable(@Body RequestBody params);

    /**
     * 勋章列表
     */
    @POST("/app/medal/1/list")
    Observable<MedalEntity> fetchMedalList(@Body RequestBody params);

    /**
     * 勋章详情
     */
    @POST("/app/medal/1/detail")
    Observable<MedalRespBean> fetchMedalDetail(@Body RequestBody params);

    /**
     * 未获得勋章
     */
    @POST("/app/medal/1/listUnreceived")
    Observable<MedalSpeedEntity> fetchUnreceivedList(@Body RequestBody params);

    /**
     * 勋章佩戴
     */
    @POST("/app/medal/1/dressUp")
    Observable<NoDataRespBean> dressUp(@Body RequestBody params);

    /**
     * 勋章取消佩戴
     */
    @POST("/app/medal/1/dressDown")
    Observable<NoDataRespBean> dressDown(@Body RequestBody params);


    /**
     * All five wrappers use one serialVersionUID value. It matters only when each class is
     * serialized on its own, so sharing it causes no conflict between them.
     */
    class MedalUserEntity extends BaseDataEntity<MedalUserModel> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

    class MedalTabEntity extends BaseDataEntity<ArrayList<MedalTabModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

    class MedalEntity extends BaseDataEntity<ArrayList<MedalItemModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

    class MedalSpeedEntity extends BaseDataEntity<ArrayList<MedalSpeedModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

    class MyMedalEntity extends BaseDataEntity<ArrayList<MedalModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }

}
