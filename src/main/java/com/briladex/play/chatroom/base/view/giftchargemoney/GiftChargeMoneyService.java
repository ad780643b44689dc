/*
 * Declares the Retrofit endpoint that returns the charge ratio list as an rx Observable. The
 * caller builds the POST body.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.RatioRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GiftChargeMoneyService {

    @POST("/app/account/2/ratioList/2")
    Observable<GiftChargeMoneyEntity> getRatioList(@Body RequestBody body);

    /**
     * The empty subclass fixes the generic type argument, giving the response a concrete type.
     */
    class GiftChargeMoneyEntity extends BaseDataEntity<RatioRespBean.DataBean> {}
}
