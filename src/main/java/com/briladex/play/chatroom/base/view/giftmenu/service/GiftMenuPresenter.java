/*
 * Builds request beans that carry the channel id, encodes them, and calls GiftMenuService
 * endpoints. Gift and privilege lists, backpack items, tabs and function items come back as
 * Observables for the caller to subscribe to. subscribeGiftList and sendGift subscribe at once
 * through toSubscribe with the given callback. Only the plain gift list is created with create;
 * every other call uses createForChat.
 */
package com.briladex.play.chatroom.base.view.giftmenu.service;

import android.content.Context;

import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.utils.ChannelUtils2;

import java.util.ArrayList;

import rx.Observable;

public class GiftMenuPresenter extends BasePresenter {
    public GiftMenuPresenter(Context ctx) {
        // Only the application context is handed on, so a presenter built from an Activity does
        // not hold on to that Activity.
        super(ctx.getApplicationContext());
    }

    /**
     * Returns the request without subscribing, so nothing is sent until the caller subscribes.
     */
    public Observable getGiftList(int type) {
        GiftMenuReqBean reqBean = new GiftMenuReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setType(type);
        GiftMenuService service = HttpClient.getInstance().create(GiftMenuService.class);
        return service.getGiftList(encode(reqBean));
    }

    /**
     * Same request as getGiftList, but subscribed at once through toSubscribe, with results going
     * to the callback.
     */
    public void subscribeGiftList(int type,HttpCallback<GiftMenuService.GiftListEntity> callback){
        GiftMenuReqBean reqBean = new GiftMenuReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setType(type);
        GiftMenuService service = HttpClient.getInstance().create(GiftMenuService.class);
        toSubscribe(service.getGiftList(encode(reqBean))).subscribe(callback);
    }

    /**
     * Adds roomId to the bean and posts to the privilege gift list endpoint. GiftVipListView calls
     * it with type 3.
     */
    public Observable getRoomGiftList(long roomId, int type) {
        GiftMenuReqBean reqBean = new GiftMenuReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setType(type);
        GiftMenuService service = HttpClient.getInstance().createForChat(GiftMenuService.class);
        return service.getPrivilegeGiftList(encode(reqBean));
    }

    /**
     * Sets no type, only the room id and the channel id.
     */
    public Observable getBackPackGifts(long roomId) {
        GiftMenuReqBean reqBean = new GiftMenuReqBean();
        reqBean.setRoomId(roomId);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        GiftMenuService service = HttpClient.getInstance().createForChat(GiftMenuService.class);
        return service.getBackPackGiftList(encode(reqBean));
    }

    /**
     * Copies each argument into a GiftGivingReqBean: uid goes to fuid, seatNums to masterList, and
     * isAllSeat to allSeat. The bean is then posted to the giving endpoint and the result goes to
     * the callback.
     */
    public void sendGift(int coinType, long uid, long giftId, ArrayList<BatterNumModel> seatNums,
                         int type,
                         long roomId,
                         int giftNum, boolean useBackpack, int isAllSeat, int classify, HttpCallback<GiftMenuService.GivingEntity> callback) {
        GiftGivingReqBean reqBean = new GiftGivingReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setFuid(uid);
        reqBean.setGiftId(giftId);
        reqBean.setMasterList(seatNums);
        reqBean.setType(type);
        reqBean.setRoomId(roomId);
        reqBean.setGiftNum(giftNum);
        reqBean.setCoinType(coinType);
        reqBean.setUseBackpack(useBackpack);
        reqBean.setAllSeat(isAllSeat);
        reqBean.setClassify(classify);
        GiftMenuService service = HttpClient.getInstance().createForChat(GiftMenuService.class);
        toSubscribe(service.giveGift(encode(reqBean))).subscribe(callback);
    }

    /**
     * Tabs and function items use a bare BaseReqBean that carries only the channel id.
     */
    public Observable getGiftTabs() {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        GiftMenuService service = HttpClient.getInstance().createForChat(GiftMenuService.class);
        return service.getGiftTabs(encode(reqBean));
    }

    public Observable getFunctionItems() {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        GiftMenuService service = HttpClient.getInstance().createForChat(GiftMenuService.class);
        return service.getFunctionItems(encode(reqBean));
    }
}
