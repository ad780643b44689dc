/*
 * Retrofit interface for the coupon endpoints. Each method POSTs an already-encoded RequestBody
 * and returns an RxJava Observable. The list endpoints parse into CouponEntity pages of
 * CouponModel, the count endpoint into CouponRespBean, and the timeout report into
 * CouponListRespBean.
 */
package com.briladex.play.activity.wallet.coupon;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @Description: 优惠券接口
 */
public interface CouponService {

    @POST("/app/ticket/list/1/my")
    Observable<CouponEntity> getMyCoupons(@Body RequestBody body);

    @POST("/app/ticket/list/1/goderUseable")
    Observable<CouponEntity> getUsableCoupons(@Body RequestBody body);

    @POST("/app/ticket/list/1/goderUsableCount")
    Observable<CouponRespBean> getUsableCouponCount(@Body RequestBody body);

    @POST("/app/ticket/list/1/history")
    Observable<CouponEntity> getHistoryCoupons(@Body RequestBody body);

    //超时优惠券
    @POST("/app/ticket/1/ticketTimeout")
    Observable<CouponListRespBean> reportTicketTimeout(@Body RequestBody body);

    /**
     * Binds the list element type to CouponModel. The fixed serialVersionUID keeps the serialized
     * form compatible across recompiles.
     */
    class CouponEntity extends BaseDataListEntity<CouponModel> {
        private static final long serialVersionUID = -4139281017688220916L;
    }
}
