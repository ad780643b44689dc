/*
 * Retrofit interface with four POST endpoints under /app/chatRoom/info/1/. Each takes an already
 * encoded RequestBody and emits the server's NoDataRespBean as an RxJava Observable.
 */
package com.briladex.play.chatroom.roomedittext;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RoomEditService {

    @POST("/app/chatRoom/info/1/updateRoomName")
    Observable<NoDataRespBean> updateRoomName(@Body RequestBody body);

    /**
     * The Java name is updateRoomAnnouncement, but the path ends in updateRoomAnn.
     */
    @POST("/app/chatRoom/info/1/updateRoomAnn")
    Observable<NoDataRespBean> updateRoomAnnouncement(@Body RequestBody body);

    @POST("/app/chatRoom/info/1/updateRoomWelcome")
    Observable<NoDataRespBean> updateRoomWelcome(@Body RequestBody body);

    @POST("/app/chatRoom/info/1/updateRoomPwd")
    Observable<NoDataRespBean> updateRoomPwd(@Body RequestBody body);

}
