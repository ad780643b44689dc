/*
 * Retrofit endpoints for youth mode: setPassword posts a new password and state and returns no
 * data, while getPassword fetches the stored ones.
 */
package com.briladex.play.activity.youth.network;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface YouthApi {

    @POST("/app/young/1/setPassword")
    Observable<NoDataRespBean> setPassword(@Body RequestBody body);

    @POST("/app/young/1/getPassword")
    Observable<YouthRespBean> getPassword(@Body RequestBody body);
}
