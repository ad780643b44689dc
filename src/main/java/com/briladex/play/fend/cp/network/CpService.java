/*
 * Retrofit interface for the cp endpoints. Each method posts an already encoded RequestBody and
 * returns an RxJava Observable of the typed response.
 */
package com.briladex.play.fend.cp.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CpService {

    @POST("/app/cp/1/list")
    Observable<CpListEntity> fetchCpList(@Body RequestBody body);

    @POST("/app/cp/1/declar")
    Observable<NoDataRespBean> declareCp(@Body RequestBody body);

    @POST("/app/cp/1/user")
    Observable<CpRespBean> fetchCpUser(@Body RequestBody body);

    @POST("/app/cp/1/tags")
    Observable<LebelListRespBean> fetchCpTags(@Body RequestBody body);

    @POST("/app/cp/1/listen")
    Observable<NoDataRespBean> listenCp(@Body RequestBody body);


    /**
     * Response type for fetchCpList, a BaseDataListEntity of CpModel items. The fixed
     * serialVersionUID keeps its serialized form stable.
     */
    class CpListEntity extends BaseDataListEntity<CpModel> {
        private static final long serialVersionUID = -4139281017688220918L;
    }
}
