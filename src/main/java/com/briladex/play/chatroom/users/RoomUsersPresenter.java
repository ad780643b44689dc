/*
 * Builds the request bodies for the room user endpoints and sends them through the chat HTTP
 * client. Every request carries the channel id and the room id. List requests add the page and
 * page size, search also adds the nickname, and user actions add the target uid. The two list
 * methods return the raw Observable for the caller to subscribe, while blacklist, kick and mute
 * subscribe at once with the given callback.
 */
package com.briladex.play.chatroom.users;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class RoomUsersPresenter extends BasePresenter {

    public RoomUsersPresenter(Context context) {
        // Gives the base presenter the application context of whatever context is passed in.
        super(context.getApplicationContext());
    }

    public Observable getRoomUsers(long roomId, int page, int pageSize) {
        RoomUsersReqBean reqBean = new RoomUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setCurrent(page);
        reqBean.setPageSize(pageSize);
        // encode turns the bean into the RequestBody that the service method takes as its body.
        return HttpClient.getInstance().createForChat(RoomUsersService.class)
                .getOnlineUsers(encode(reqBean));
    }

    public Observable searchRoomUsers(long roomId, String nickname, int page, int pageSize) {
        RoomUsersReqBean reqBean = new RoomUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setCurrent(page);
        reqBean.setPageSize(pageSize);
        reqBean.setNickname(nickname);
        return HttpClient.getInstance().createForChat(RoomUsersService.class)
                .searchOnlineUsers(encode(reqBean));
    }

    public void addToBlacklist(long roomId, long uid, HttpCallback<NoDataRespBean> httpCallback) {
        RoomUsersReqBean reqBean = new RoomUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setUid(uid);
        // toSubscribe wraps the call before the callback subscribes, so callers get results
        // through HttpCallback rather than through an Observable.
        toSubscribe(HttpClient.getInstance().createForChat(RoomUsersService.class)
                .addToBlacklist(encode(reqBean))).subscribe(httpCallback);
    }

    public void kickUser(long roomId, long uid, HttpCallback<NoDataRespBean> httpCallback) {
        RoomUsersReqBean reqBean = new RoomUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setUid(uid);
        toSubscribe(HttpClient.getInstance().createForChat(RoomUsersService.class)
                .kickUser(encode(reqBean))).subscribe(httpCallback);
    }

    public void muteUser(long roomId, long uid, HttpCallback<NoDataRespBean> httpCallback) {
        RoomUsersReqBean reqBean = new RoomUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setUid(uid);
        toSubscribe(HttpClient.getInstance().createForChat(RoomUsersService.class)
                .muteUser(encode(reqBean))).subscribe(httpCallback);
    }
}
