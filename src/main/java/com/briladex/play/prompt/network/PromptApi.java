/*
 * Retrofit interface that posts a request body to the guide jump endpoint and returns an RxJava
 * Observable of PromptRespBean.
 */
package com.briladex.play.prompt.network;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PromptApi {
    @POST("/app/guide/1/jump")
    Observable<PromptRespBean> jump(@Body RequestBody body);
}
