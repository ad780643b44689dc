/*
 * Retrofit endpoints for sharing and share codes. Each method posts an already encoded RequestBody
 * and returns an RxJava 1 Observable of its response bean.
 */
package com.briladex.play.share.network;

import com.briladex.play.corenet.network.respbean.BaseStringRespBean;
import com.briladex.play.corenet.network.respbean.CheckShareCodeRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShareService {
    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL.
     */
    @POST("/app/share/1/common")
    Observable<ShareRespBean> common(@Body RequestBody requestBody);

    @POST("/app/base/bound/1/checkCode")
    Observable<CheckShareCodeRespBean> checkCode(@Body RequestBody requestBody);

    @POST("/app/base/bound/1/createCode")
    Observable<BaseStringRespBean> createShareCode(@Body RequestBody requestBody);

    @POST("/app/base/bound/1/userBound")
    Observable<NoDataRespBean> userBound(@Body RequestBody requestBody);
}
