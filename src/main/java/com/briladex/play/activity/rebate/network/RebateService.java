/*
 * Declares the rebate endpoints for Retrofit. Each method posts an already encoded RequestBody to
 * its path and emits the parsed response as an RxJava 1 Observable. RebatePresenter builds the
 * bodies and creates the service from HttpClient.
 */
package com.briladex.play.activity.rebate.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RebateService {
    /**
     * 邀请页面
     */
    @POST("/app/base/rebate/1/home")
    Observable<RebateRespBean> requestHome(@Body RequestBody requestBody);

    /**
     * 返点详情
     */
    @POST("/app/base/rebate/1/detail")
    Observable<RebateDetailRespBean> requestDetail(@Body RequestBody requestBody);
    /**
     * 返点记录
     */
    @POST("/app/base/rebate/1/list")
    Observable<RecordEntity> requestList(@Body RequestBody requestBody);
    /**
     * 提现首页
     */
    @POST("/app/base/rebate/1/withdrawalHome")
    Observable<WithdrawalRespBean> requestWithdrawalHome(@Body RequestBody requestBody);
    /**
     * 提现
     */
    @POST("/app/base/rebate/1/withdrawal")
    Observable<NoDataRespBean> requestWithdrawal(@Body RequestBody requestBody);

    /**
     * Fixes BaseDataEntity's type argument to SettledModel so requestList has a concrete response
     * type, which the list callbacks later cast back to BaseDataEntity<SettledModel>.
     */
    class RecordEntity extends BaseDataEntity<SettledModel> {
        private static final long serialVersionUID = -4139281017688220916L;
    }
}

/**
 * 查询返点记录(type:1：待入账，2：已入账)
 * /app/base/rebate/1/list  RebateReqBean
 */
