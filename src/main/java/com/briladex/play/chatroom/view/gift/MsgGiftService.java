/*
 * Retrofit interface for the gift list and gift sending endpoints, both POST with a pre-encoded
 * body.
 */
package com.briladex.play.chatroom.view.gift;

import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.gift.model.GiftRespBean;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MsgGiftService {

    @POST("/app/base/gift/1/list")
    Observable<MsgGiftListEntity> list(@Body RequestBody reqBean);


    @POST("/app/base/gift/1/giving")
    Observable<GiftRespEntity> giving(@Body RequestBody reqBean);


    /**
     * Concrete subclasses fix the payload type of each response: a gift list here, a single send
     * result below.
     */
    class MsgGiftListEntity extends BaseDataEntity<ArrayList<GiftModel>> {
    }

    class GiftRespEntity extends BaseDataEntity<GiftRespBean> {
    }
}
