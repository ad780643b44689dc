/*
 * Retrofit endpoint that posts the encoded free-gift request body and emits a response whose data
 * is a GiftFreeModel.
 */
package com.briladex.play.chatroom.base.view.giftfree;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GiftFreeService {
    /** 请求免费礼物*/
    @POST("/app/chatRoom/gift/selfTiming")
    Observable<GiftFreeEntity> fetchSelfTiming(@Body RequestBody body);

    class GiftFreeEntity extends BaseDataEntity<GiftFreeModel> {
    }
}
