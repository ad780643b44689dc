/*
 * Retrofit interface for the token upload: push posts an already encoded body and emits the parsed
 * PushRespBean.
 */
package com.briladex.play.push.network;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PushService {


    @POST("/app/base/company/1/push")
    Observable<PushRespBean> push(@Body RequestBody requestBody);
}
