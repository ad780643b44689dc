/*
 * Sends the chat-room resume request. resumeRoom builds a ChatroomEnterReqBean with channel and
 * room id, encodes it and posts it through ChatRoomCheckService. It hands the outcome to the given
 * HttpCallback via toSubscribe. The presenter keeps only the application context.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.ChatroomEnterReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

//房间状态监测
public class ChatRoomCheckPresenter extends BasePresenter {

    public ChatRoomCheckPresenter(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * 恢复会话
     */
    public void resumeRoom(long roomId, HttpCallback<NoDataRespBean> callback) {
        // Reuses ChatroomEnterReqBean; only channel id and room id are set on it.
        ChatroomEnterReqBean reqBean = new ChatroomEnterReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomCheckService.class)
                .resume(encode(reqBean))).subscribe(callback);

    }


}
