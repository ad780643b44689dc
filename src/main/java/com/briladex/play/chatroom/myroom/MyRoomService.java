/*
 * Declares the Retrofit endpoints for the user's chat room. Each POSTs an already encoded body and
 * returns an Rx Observable, and room info is parsed into a wrapper around MyRoomModel.
 */
package com.briladex.play.chatroom.myroom;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MyRoomService {

    @POST("/app/chatRoom/info/1/myRoomInfo")
    Observable<RoomInfoEntity> fetchRoomInfo(@Body RequestBody body);

    @POST("/app/chatRoom/1/open")
    Observable<NoDataRespBean> openRoom(@Body RequestBody body);

    @POST("/app/chatRoom/1/close")
    Observable<NoDataRespBean> closeRoom(@Body RequestBody body);

    /**
     * Gives Retrofit a concrete type to parse the MyRoomModel payload into.
     */
    class RoomInfoEntity extends BaseDataEntity<MyRoomModel>{}

}
