/*
 * Retrofit endpoint that posts an already-encoded request body to the score report path and emits
 * a response with no data.
 */
package com.briladex.play.gamecenter.upload;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GameCenterReportApi {
    @POST("/app/game/1/report")
    Observable<NoDataRespBean> reportScore(@Body RequestBody body);
}
