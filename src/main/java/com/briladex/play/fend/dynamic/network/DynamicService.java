/*
 * Retrofit declarations for the dynamic feed: every method POSTs an already encoded RequestBody to
 * a path under /app/finder/dynamic/1 and returns an RxJava Observable of the parsed response. The
 * two list calls parse into DynamicListEntity, and the rest parse into NoDataRespBean.
 */
package com.briladex.play.fend.dynamic.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DynamicService {
    /**
     * 获取动态List
     */
    @POST("/app/finder/dynamic/1/dynamic")
    Observable<DynamicListEntity> fetchDynamics(@Body RequestBody body);

    /**
     * 获取用户动态List
     */
    @POST("/app/finder/dynamic/1/userDynamic")
    Observable<DynamicListEntity> fetchUserDynamics(@Body RequestBody body);

    /**
     * 动态发布
     */
    @POST("/app/finder/dynamic/1/release")
    Observable<NoDataRespBean> releaseDynamic(@Body RequestBody body);

    /**
     * 动态点赞
     */
    @POST("/app/finder/dynamic/1/thumbsUp")
    Observable<NoDataRespBean> thumbsUp(@Body RequestBody body);

    /**
     * 动态取消点赞
     */
    @POST("/app/finder/dynamic/1/cancelThUp")
    Observable<NoDataRespBean> cancelThumbsUp(@Body RequestBody body);

    /**
     * 动态举报
     */
    @POST("/app/finder/dynamic/1/report")
    Observable<NoDataRespBean> reportDynamic(@Body RequestBody body);

    /**
     * 删除动态
     */
    @POST("/app/finder/dynamic/1/delete")
    Observable<NoDataRespBean> deleteDynamic(@Body RequestBody body);

    /**
     * Concrete subclass that fixes BaseDataListEntity's element type to DynamicModel, giving both
     * list endpoints one non-generic response class.
     */
    class DynamicListEntity extends BaseDataListEntity<DynamicModel> {
        private static final long serialVersionUID = -4139281017688220918L;
    }
}
