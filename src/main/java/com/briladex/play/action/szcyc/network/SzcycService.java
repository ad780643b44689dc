/*
 * Retrofit interface for six POST endpoints under /app/cyc/1. Each takes a pre-encoded RequestBody
 * and returns an RxJava Observable of its response type. SzcycPresenter creates it through
 * HttpClient.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SzcycService {
    /**
     * Named subclasses give lotteryRecord and partRecord a concrete response type: a
     * BaseDataEntity holding a list of record models.
     */
    class LotteryRecordEntity extends BaseDataEntity<ArrayList<LotteryRecordModel>> {}
    class PartakeRecordEntity extends BaseDataEntity<ArrayList<PartakeRecordModel>> {}

    @POST("/app/cyc/1/home")
    Observable<SzcycRespBean> home(@Body RequestBody body);

    @POST("/app/cyc/1/choose")
    Observable<NoDataRespBean> choose(@Body RequestBody body);

    @POST("/app/cyc/1/cancel")
    Observable<NoDataRespBean> cancel(@Body RequestBody body);

    @POST("/app/cyc/1/listGifts")
    Observable<SzcycGiftRespBean> listGifts(@Body RequestBody body);

    @POST("/app/cyc/1/lotteryRecord")
    Observable<LotteryRecordEntity> lotteryRecord(@Body RequestBody body);

    @POST("/app/cyc/1/partRecord")
    Observable<PartakeRecordEntity> partRecord(@Body RequestBody body);

}
