/*
 * Retrofit interface for the four sign-in endpoints; each one posts a prepared request body and
 * emits the parsed response through an RxJava Observable.
 */
package com.briladex.play.activity.sign.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SignService {

    @POST("/app/sign/1/main")
    Observable<SignMainRespBean> getMainInfo(@Body RequestBody body);

    @POST("/app/sign/1/sign")
    Observable<SignRespBean> sign(@Body RequestBody body);

    @POST("/app/sign/1/listCumulative")
    Observable<SignMainEntity> getCumulativeList(@Body RequestBody body);

    @POST("/app/sign/1/signCumulative")
    Observable<SignRespBean> signCumulative(@Body RequestBody body);

    /**
     * Wrapper type for the cumulative list response, whose payload is a SignMainModel.
     */
    class SignMainEntity extends BaseDataEntity<SignMainModel>{}
}
