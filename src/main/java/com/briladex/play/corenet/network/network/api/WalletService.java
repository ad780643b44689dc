/*
 * Declares the account endpoints under /app/account as a Retrofit interface. Each call returns a
 * cold Observable that sends its POST only on subscribe.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.corenet.network.respbean.CashConetentRespBean;
import com.briladex.play.corenet.network.respbean.ChargeRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.RecordListRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Wallet calls of WalletPresenter: deposits, record lists, exchanges and withdrawals.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface WalletService {

    /**
     * exchange, withdrawals and currencyExchange return only a status, so no new balance comes
     * back in the response.
     */
    @POST("/app/account/1/exchangeGold")
    Observable<NoDataRespBean> exchange(@Body RequestBody body);

    /**
     * xtList and goldList share RecordListRespBean, so one record handler can show either list.
     */
    @POST("/app/account/1/recordList")
    Observable<RecordListRespBean> xtList(@Body RequestBody body);

    @POST("/app/account/1/withdrawals")
    Observable<NoDataRespBean> withdrawals(@Body RequestBody body);

    /**
     * accountDeposit, buyDeposit and buyMaoqiuDeposit all answer with ChargeRespBean and differ
     * only in path.
     */
    @POST("/app/account/1/deposit")
    Observable<ChargeRespBean> accountDeposit(@Body RequestBody body);

    @POST("/app/account/1/buyDeposit")
    Observable<ChargeRespBean> buyDeposit(@Body RequestBody body);

    @POST("/app/account/1/buyMaoqiuDeposit")
    Observable<ChargeRespBean> buyMaoqiuDeposit(@Body RequestBody body);

    @POST("/app/account/1/goldList")
    Observable<RecordListRespBean> goldList(@Body RequestBody body);

    @POST("/app/account/1/cashContent")
    Observable<CashConetentRespBean> getCashContent(@Body RequestBody body);

    @POST("/app/account/1/currencyExchange")
    Observable<NoDataRespBean> currencyExchange(@Body RequestBody body);
}
