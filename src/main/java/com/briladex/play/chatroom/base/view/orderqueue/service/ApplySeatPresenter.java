/*
 * Sends seat-related chat-room requests: applying to a seat queue, changing a worth display state,
 * and refusing or agreeing to a user's seat-up. Each method fills a request bean with the channel
 * from ChannelUtils2 and the room id. It encodes the bean with the inherited encode, gets the call
 * from an ApplySeatService built by HttpClient.createForChat, and subscribes the caller's
 * HttpCallback through toSubscribe. Results reach the caller only through that callback; the
 * presenter returns and stores nothing.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

public class ApplySeatPresenter extends BasePresenter {


    public ApplySeatPresenter(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // the constructor is not held by the presenter.
        super(context.getApplicationContext());
    }

    public void applySeat(long roomID, int applyIndex, HttpCallback<ApplySeatEntity> callback) {
        // Only channel, room and applyIndex are set; the bean's seatType field keeps its int
        // default of 0.
        ApplySeatReqBean reqBean = new ApplySeatReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setApplyIndex(applyIndex);
        toSubscribe(HttpClient.getInstance().createForChat(ApplySeatService.class).applySeat(encode(reqBean))).subscribe(callback);
    }

    /**
     * 更新价值分送 显示状态
     *
     * @param roomID
     * @param state
     * @param callback
     */
    public void updateWorthVisible(long roomID, int state, HttpCallback<NoDataRespBean> callback) {
        // The bean's seatIndex list is left unset; only room and visible state are filled.
        WorthReqBean reqBean = new WorthReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setVisibleState(state);
        toSubscribe(HttpClient.getInstance().createForChat(ApplySeatService.class).worthVisible(encode(reqBean))).subscribe(callback);
    }


    /**
     * 拒绝上麦
     */
    public void refuseUp(long roomID, long targetUid, String seatUpToken,HttpCallback<NoDataRespBean> callback) {
        // The same UpReqBean type serves refuse and agree; refusing fills only uid and seatUpToken
        // beyond channel and room.
        UpReqBean reqBean = new UpReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setUid(targetUid);
        reqBean.setSeatUpToken(seatUpToken);
        toSubscribe(HttpClient.getInstance().createForChat(ApplySeatService.class).refuseUp(encode(reqBean))).subscribe(callback);
    }

    /**
     * 同意上麦
     */
    public void agreeUp(long roomID, long targetUid, int seatType, int seatIndex,String seatUpToken,  HttpCallback<NoDataRespBean> callback) {
        // Unlike refuseUp, this also sends seatType and seatIndex, along with the same
        // seatUpToken.
        UpReqBean reqBean = new UpReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setUid(targetUid);
        reqBean.setSeatType(seatType);
        reqBean.setSeatIndex(seatIndex);
        reqBean.setSeatUpToken(seatUpToken);
        toSubscribe(HttpClient.getInstance().createForChat(ApplySeatService.class).agreeUp(encode(reqBean))).subscribe(callback);
    }

}
