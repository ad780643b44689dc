/*
 * Sends edits to a chat room's name, password, announcement and welcome text to the chat server.
 * Each method builds a request bean holding the channel from ChannelUtils2, the room id and one
 * value. It turns the bean into a body with the inherited encode and gets the call from
 * RoomEditService through HttpClient's chat client. It then subscribes the caller's HttpCallback
 * through toSubscribe, so the caller receives the NoDataRespBean result.
 */
package com.briladex.play.chatroom.roomedittext;

import android.content.Context;
import android.text.TextUtils;

import com.briladex.play.chatroom.roomsetting.RoomSettingReqBean;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DigestUtils;

import rx.Observable;

public class RoomEditPresenter extends BasePresenter {

    public RoomEditPresenter(Context context) {
        // Whatever context the caller passes, only its application context reaches BasePresenter.
        super(context.getApplicationContext());
    }

    public void updateRoomName(long roomId, String content, HttpCallback<NoDataRespBean> httpCallback) {
        RoomSetReqBean reqBean = new RoomSetReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setRoomName(content);
        // encode produces the RequestBody that the Retrofit method takes; the same
        // encode-then-toSubscribe pattern repeats in the other three methods.
        Observable<NoDataRespBean> editRoomName = HttpClient.getInstance().createForChat(RoomEditService.class).updateRoomName(encode(reqBean));
        toSubscribe(editRoomName).subscribe(httpCallback);
    }

    public void updateRoomPwd(long roomId, String content, HttpCallback<NoDataRespBean> httpCallback) {
        // The password uses RoomSettingReqBean, while the other three methods build
        // RoomSetReqBean.
        RoomSettingReqBean reqBean = new RoomSettingReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        // A non-empty password is sent as its SHA-1 digest from DigestUtils, never as plain text;
        // a null or empty one is sent as an empty string.
        if (!TextUtils.isEmpty(content)) {
            String content2 = "";
            // If hashing throws, the error is only printed and the empty string set just above is
            // sent instead of a digest.
            try {
                content2 = DigestUtils.sha1(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reqBean.setRoomPwd(content2);
        } else {
            reqBean.setRoomPwd("");
        }
        Observable<NoDataRespBean> editRoomPwd = HttpClient.getInstance().createForChat(RoomEditService.class).updateRoomPwd(encode(reqBean));
        toSubscribe(editRoomPwd).subscribe(httpCallback);
    }

    public void updateRoomAnnouncement(long roomId, String content, HttpCallback<NoDataRespBean> httpCallback) {
        RoomSetReqBean reqBean = new RoomSetReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setRoomAnn(content);
        Observable<NoDataRespBean> editRoomAnnouncement = HttpClient.getInstance().createForChat(RoomEditService.class).updateRoomAnnouncement(encode(reqBean));
        toSubscribe(editRoomAnnouncement).subscribe(httpCallback);
    }

    public void updateRoomWelcome(long roomId, String content, HttpCallback<NoDataRespBean> httpCallback) {
        RoomSetReqBean reqBean = new RoomSetReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setRoomWelcome(content);
        Observable<NoDataRespBean> editRoomWelcome = HttpClient.getInstance().createForChat(RoomEditService.class).updateRoomWelcome(encode(reqBean));
        toSubscribe(editRoomWelcome).subscribe(httpCallback);
    }

}
