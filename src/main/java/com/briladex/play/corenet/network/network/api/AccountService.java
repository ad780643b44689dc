/*
 * Every method in this Retrofit interface is a POST that takes a raw RequestBody and returns an
 * RxJava 1 Observable of the response bean. The request is sent only when the Observable is
 * subscribed, and each subscription sends it again. The leading slash resolves every path against
 * the host root of the base URL, dropping any base path.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.corenet.network.respbean.BillRespBean;
import com.briladex.play.corenet.network.respbean.CheckOrderRespBean;
import com.briladex.play.corenet.network.respbean.ClubNoteRespBean;
import com.briladex.play.corenet.network.respbean.LoginRewardsRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.RatioRespBean;
import com.briladex.play.corenet.network.respbean.SystemMessageRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Account calls of AccountPresenter: charge ratios, bills, order checks, login rewards. The club
 * calls go through HttpClient.createForChat.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface AccountService {

    @POST("/app/account/1/goldRatioList")
    Observable<RatioRespBean> accountGodRatioList(@Body RequestBody body);

    @POST("/app/account/1/maoqiuRatioList")
    Observable<RatioRespBean> accountMaoqiuRatioList(@Body RequestBody body);

    /**
     * Version 2 of the list at 789; the two paths differ only in their version segment.
     */
    @POST("/app/account/2/maoqiuRatioList")
    Observable<RatioRespBean> maoqiuRatioList(@Body RequestBody body);

    /**
     * This path sits under /app/message rather than /app/account, although both are in this
     * interface.
     */
    @POST("/app/message/1/systemList")
    Observable<SystemMessageRespBean> systemMessageList(@Body RequestBody body);

    @POST("/app/account/1/billDetails")
    Observable<BillRespBean> accountBillDetails(@Body RequestBody body);

    @POST("/app/account/1/checkOrder")
    Observable<CheckOrderRespBean> checkOrder(@Body RequestBody body);

    @POST("/app/chatRoom/club/1/note")
    Observable<ClubNoteRespBean> clubNote(@Body RequestBody body);

    /**
     * agreeJoin and refuseJoin post to sibling club paths, and both answer with NoDataRespBean.
     */
    @POST("/app/chatRoom/club/1/agreeJoin")
    Observable<NoDataRespBean> agreeJoin(@Body RequestBody body);

    @POST("/app/chatRoom/club/1/refuseJoin")
    Observable<NoDataRespBean> refuseJoin(@Body RequestBody body);

    @POST("/app/account/1/loginRewards")
    Observable<LoginRewardsRespBean> loginRewards(@Body RequestBody body);
}
