/*
 * Builds MyRoomReqBean requests tagged with the app channel and sends them encoded through the
 * chat HTTP client to MyRoomService. Fetching room info returns the raw Observable for the caller
 * to run, while opening and closing a room subscribe straight away and report to the given
 * HttpCallback.
 */
package com.briladex.play.chatroom.myroom;

import android.content.Context;
import android.text.TextUtils;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DigestUtils;

import rx.Observable;

public class MyRoomPresenter extends BasePresenter{

    public MyRoomPresenter(Context context) {
        // Keeps only the application context, so a presenter created from an activity does not
        // hold on to that activity.
        super(context.getApplicationContext());
    }

    public Observable fetchMyRoomInfo(long roomId){
        MyRoomReqBean reqBean = new MyRoomReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        return HttpClient.getInstance().createForChat(MyRoomService.class).fetchRoomInfo(encode(reqBean));
    }

    public void createRoom(String roomName, int roomType, String roomPwd, HttpCallback<NoDataRespBean> httpCallback) {
        MyRoomReqBean reqBean = new MyRoomReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomName(roomName);
        reqBean.setRoomType(roomType);
        // A null or empty password leaves the request's password unset; otherwise only its SHA-1
        // digest is sent.
        if(!TextUtils.isEmpty(roomPwd)){
            String pwd = "";
            try{
                pwd = DigestUtils.sha1(roomPwd);
            }catch (Exception e){
                // If hashing throws, pwd keeps its initial value and is still set on the request.
                e.printStackTrace();
            }
            reqBean.setPassword(pwd);
        }
        toSubscribe(HttpClient.getInstance().createForChat(MyRoomService.class).openRoom(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Sends only the channel id; the request carries no room id.
     */
    public void closeRoom(HttpCallback<NoDataRespBean> httpCallback) {
        MyRoomReqBean reqBean = new MyRoomReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().createForChat(MyRoomService.class).closeRoom(encode(reqBean))).
                subscribe(httpCallback);
    }
}
