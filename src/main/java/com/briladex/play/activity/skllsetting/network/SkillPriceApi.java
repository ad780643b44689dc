/*
 * Retrofit service for the skill price and auto-hi settings. Every method POSTs an already encoded
 * RequestBody and returns an RxJava 1 Observable, and the request runs when that Observable is
 * subscribed. SkillPricePresenter builds each body and subscribes.
 */
package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.PriceListRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SkillPriceApi {

    @POST("/app/base/service/1/game/price/unitList")
    Observable<UnitRespBean> fetchUnitList(@Body RequestBody body);

    @POST("/app/base/service/1/game/price/planList")
    Observable<PlanRespBean> fetchPlanList(@Body RequestBody body);

    @POST("/app/base/service/1/game/price/getUserPlans")
    Observable<PlanRespBean> fetchUserPlans(@Body RequestBody body);

    /**
     * The only price endpoint outside the price/ path. It returns the level ladder that
     * EditPriceDialog splits into selectable and locked prices.
     */
    @POST("/app/base/service/1/game/priceList")
    Observable<PriceListRespBean> fetchPriceList(@Body RequestBody body);

    /**
     * addPlan and modifyPlan take the same AddPlanReqBean shape and both answer with
     * NoDataRespBean, so callers check only the result code and message.
     */
    @POST("/app/base/service/1/game/price/addPlan")
    Observable<NoDataRespBean> addPlan(@Body RequestBody body);

    @POST("/app/base/service/1/game/price/modifyPlan")
    Observable<NoDataRespBean> modifyPlan(@Body RequestBody body);

    @POST("/app/base/user/1/interestSkillTags")
    Observable<TagsListRespBean> fetchInterestTags(@Body RequestBody body);

    @POST("/app/base/orderSetting/1/modifyAutoHi")
    Observable<NoDataRespBean> modifyAutoHi(@Body RequestBody body);

    @POST("/app/base/orderSetting/1/modifyAutoHiSwitch")
    Observable<NoDataRespBean> modifyAutoHiSwitch(@Body RequestBody body);
}
