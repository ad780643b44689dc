/*
 * Declares Retrofit endpoints that each post a prebuilt request body and emit the server reply as
 * an RxJava Observable: markState expects no data back, and report returns a ResultEntity.
 */
package com.briladex.play.js;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.ResultEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface JsRouterService {

    @POST("/app/carnival/1/markState")
    Observable<NoDataRespBean> markState(@Body RequestBody body);

    @POST("/app/share/1/report")
    Observable<ResultEntity> report(@Body RequestBody body);

}
