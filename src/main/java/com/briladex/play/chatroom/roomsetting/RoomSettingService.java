/*
 * Retrofit interface that fetches a room's settings. getRoomInfo posts an encoded body and emits
 * RoomSettingEntity, the BaseDataEntity wrapper around RoomSettingModel.
 */
package com.briladex.play.chatroom.roomsetting;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RoomSettingService {

    class RoomSettingEntity extends BaseDataEntity<RoomSettingModel> {
    }

    @POST("/app/chatRoom/info/1/getChatRoomByRoomId")
    Observable<RoomSettingEntity> getRoomInfo(@Body RequestBody body);

}
