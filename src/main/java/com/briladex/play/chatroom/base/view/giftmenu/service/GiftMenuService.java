/*
 * Retrofit interface for the gift menu. Each method posts an encoded RequestBody to a fixed path
 * and returns an rx Observable of a typed response. The nested classes fix the type argument of
 * BaseDataEntity for each payload, so the concrete payload type is recorded in each class
 * signature.
 */
package com.briladex.play.chatroom.base.view.giftmenu.service;

import com.briladex.play.chatroom.base.view.giftmenu.model.BackPackModel;
import com.briladex.play.common.gift.model.FunctionModel;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.gift.model.GiftTabModel;
import com.briladex.play.common.gift.model.GivingModel;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GiftMenuService {

    /**
     * This endpoint and the privilege list below both return GiftListEntity, a list of GiftModel.
     */
    @POST("/app/base/gift/1/list")
    Observable<GiftListEntity> getGiftList(@Body RequestBody reqBody);

    @POST("/app/privilege/giftList")
    Observable<GiftListEntity> getPrivilegeGiftList(@Body RequestBody reqBody);

    /**
     * Returns BackPackModel entries, which the caller can turn into gifts with toGiftModel.
     */
    @POST("/app/chatRoom/backpack/2/listGift")
    Observable<BackPackListEntity> getBackPackGiftList(@Body RequestBody reqBody);

    /**
     * Takes the encoded GiftGivingReqBean built by sendGift.
     */
    @POST("/app/chatRoom/gift/1/giving")
    Observable<GivingEntity> giveGift(@Body RequestBody reqBody);

    @POST("/app/chatRoom/gift/1/giftTabs")
    Observable<GiftTabListEntity> getGiftTabs(@Body RequestBody reqBody);

    @POST("/app/chatRoom/backpack/1/functionItems")
    Observable<FunctionListEntity> getFunctionItems(@Body RequestBody reqBody);

    /**
     * Each entity class here only binds a payload type to BaseDataEntity and adds no members.
     */
    @SuppressWarnings("serial")
    class FunctionListEntity extends BaseDataEntity<ArrayList<FunctionModel>> {
    }

    @SuppressWarnings("serial")
    class GiftTabListEntity extends BaseDataEntity<ArrayList<GiftTabModel>> {
    }

    @SuppressWarnings("serial")
    class GiftListEntity extends BaseDataEntity<ArrayList<GiftModel>> {
    }

    @SuppressWarnings("serial")
    class GivingEntity extends BaseDataEntity<GivingModel> {
    }

    @SuppressWarnings("serial")
    class BackPackListEntity extends BaseDataEntity<ArrayList<BackPackModel>> {
    }
}
