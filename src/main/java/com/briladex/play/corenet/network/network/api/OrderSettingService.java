/*
 * One Retrofit endpoint that toggles dispatch orders and answers with ModifyGrabOrderRespBean;
 * like the other Observables here, it sends its POST only on subscribe.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.corenet.network.respbean.ModifyGrabOrderRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Dispatch (room order) switch of OrderSettingPresenter.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface OrderSettingService {

    @POST("/app/base/orderSetting/1/toggleDispatchOrder")
    Observable<ModifyGrabOrderRespBean> toggleDispatchOrderStatus(@Body RequestBody body);
}
