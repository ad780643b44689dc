/*
 * Each call builds a ChatRoomMoreReqBean carrying the room id, encodes it through the
 * BasePresenter encode method, and sends it with the chat Retrofit service from HttpClient. The
 * callback is subscribed through toSubscribe. The presenter keeps no state of its own, so each
 * request is independent. The caller's HttpCallback receives either onSuccess with the
 * ResultEntity or onFailure with an HttpError.
 */
package com.briladex.play.chatroom.base.dialog.more;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.ResultEntity;

import rx.Observable;

public class ChatRoomMorePresenter extends BasePresenter{

    public ChatRoomMorePresenter(Context context) {
        // Only the application context is passed up, so the presenter holds no reference to the
        // calling Activity.
        super(context.getApplicationContext());
    }

    public void openProtect(long roomId,HttpCallback<ResultEntity> callback){
        ChatRoomMoreReqBean reqBean=new ChatRoomMoreReqBean();
        reqBean.setRoomId(roomId);

        Observable observable = HttpClient.getInstance().createForChat(ChatRoomMoreApi.class).openProtect(encode(reqBean));
        toSubscribe(observable).subscribe(callback);
    }

    public void closeProtect(long roomId,HttpCallback<ResultEntity> callback){
        ChatRoomMoreReqBean reqBean=new ChatRoomMoreReqBean();
        reqBean.setRoomId(roomId);

        Observable observable = HttpClient.getInstance().createForChat(ChatRoomMoreApi.class).closeProtect(encode(reqBean));
        toSubscribe(observable).subscribe(callback);
    }

    public void openBlindDate(long roomId,HttpCallback<ResultEntity> callback){
        ChatRoomMoreReqBean reqBean=new ChatRoomMoreReqBean();
        reqBean.setRoomId(roomId);

        Observable observable = HttpClient.getInstance().createForChat(ChatRoomMoreApi.class).openBlindDate(encode(reqBean));
        toSubscribe(observable).subscribe(callback);
    }

    public void closeBlindDate(long roomId,HttpCallback<ResultEntity> callback){
        ChatRoomMoreReqBean reqBean=new ChatRoomMoreReqBean();
        reqBean.setRoomId(roomId);

        Observable observable = HttpClient.getInstance().createForChat(ChatRoomMoreApi.class).closeBlindDate(encode(reqBean));
        toSubscribe(observable).subscribe(callback);
    }

    public void updateVoiceSwitch(long roomId, int state, HttpCallback<ResultEntity> callback){
        ChatRoomMoreReqBean reqBean=new ChatRoomMoreReqBean();
        reqBean.setRoomId(roomId);
        // Only this call sets state. The open and close calls leave it null.
        reqBean.setState(state);

        Observable observable = HttpClient.getInstance().createForChat(ChatRoomMoreApi.class).updateVoiceSwitch(encode(reqBean));
        toSubscribe(observable).subscribe(callback);
    }
}
