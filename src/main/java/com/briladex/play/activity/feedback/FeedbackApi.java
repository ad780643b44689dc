/*
 * Retrofit endpoint that posts an encoded feedback body and emits the server's data-less response
 * as an Observable.
 */
package com.briladex.play.activity.feedback;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FeedbackApi {

    @POST("/app/feedback/1/addFeedback")
    Observable<NoDataRespBean> postFeedback(@Body RequestBody body);
}
