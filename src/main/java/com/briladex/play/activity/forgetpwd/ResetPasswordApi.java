/*
 * Declares the Retrofit endpoint that POSTs an encoded reset-password body and emits the parsed
 * ResetPasswordRespBean as an RxJava Observable.
 */
package com.briladex.play.activity.forgetpwd;

import com.briladex.play.corenet.network.respbean.ResetPasswordRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ResetPasswordApi {
    @POST("/app/business/login/1/resetPassword")
    Observable<ResetPasswordRespBean> resetPassword(@Body RequestBody body);
}
