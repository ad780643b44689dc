/*
 * Retrofit interface for the two account endpoints used by the exchange screens; both take an
 * encoded RequestBody and return RxJava Observables, and ExchageEntity types the flow-sheet
 * response as a list of ExchageModel.
 */
package com.briladex.play.activity.wallet.favour.exchanagegold.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ExchangeGoldService {

    @POST("/app/account/1/warmValueForGold")
    Observable<NoDataRespBean> warmValueForGold(@Body RequestBody requestBody);

    @POST("/app/account/1/flowSheet")
    Observable<ExchageEntity> getFlowSheet(@Body RequestBody ecode);


    class ExchageEntity extends BaseDataListEntity<ExchageModel> {
    }
}
