/*
 * Builds the request for one room's settings: a request bean carrying the app channel and the room
 * id, encoded by the base presenter and sent through the chat service's getRoomInfo. The
 * Observable is returned for the caller to subscribe to.
 */
package com.briladex.play.chatroom.roomsetting;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class RoomSettingPresenter extends BasePresenter{

    public RoomSettingPresenter(Context context) {
        super(context);
    }

    public Observable createRoomSettingObservable(long roomId){
        RoomSettingReqBean req = new RoomSettingReqBean();
        req.setChannelId(ChannelUtils2.getChannel());
        req.setRoomId(roomId);
        return HttpClient.getInstance().createForChat(RoomSettingService.class)
                .getRoomInfo(encode(req));
    }
}
