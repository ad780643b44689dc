/*
 * Retrofit declaration of the today's-gift POST endpoint: it takes an already-encoded request body
 * and emits a GiftTodayEntity wrapping TodayGiftModel items with CurPerPageMeta paging metadata.
 */
package com.briladex.play.chatroom.gift;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TodayGiftService {

    @POST("/app/chatRoom/gift/1/giftToday")
    Observable<GiftTodayEntity> fetchTodayGifts(@Body RequestBody body);

    class GiftTodayEntity extends BaseDataEntity<BaseMetaDataEntity<TodayGiftModel, CurPerPageMeta>> {
    }
}
