/*
 * Retrofit contract for the heartbeat: a POST of the encoded body whose reply carries no data
 * payload.
 */
package com.briladex.play.heartbeat.api;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HeartBeatService {

    @POST("/app/client/heartBeat")
    Observable<NoDataRespBean> heartBeat(@Body RequestBody route);

}
