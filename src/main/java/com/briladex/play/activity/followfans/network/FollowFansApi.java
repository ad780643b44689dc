/*
 * Retrofit service with two POST endpoints that take an encoded request body and return the same
 * CareListRespBean page shape.
 */
package com.briladex.play.activity.followfans.network;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FollowFansApi {

    //我关注的
    @POST("/app/base/care/1/listCare")
    Observable<CareListRespBean> listCare(@Body RequestBody body);

    //关注我的
    @POST("/app/base/care/1/listCareMe")
    Observable<CareListRespBean> listCareMe(@Body RequestBody body);
}
