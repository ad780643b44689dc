/*
 * Retrofit service with five POST endpoints on the chat server. Each takes an encoded request body
 * and emits a ResultEntity as an RxJava Observable.
 */
package com.briladex.play.chatroom.base.dialog.more;

import com.briladex.play.corenet.network.respbean.ResultEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatRoomMoreApi {
    /**
     * Protect and blindDate have separate open and close paths. The voice switch uses one path,
     * with the state carried in the body.
     */
    @POST("/app/chatRoom/protect/1/open")
    Observable<ResultEntity> openProtect(@Body RequestBody body);

    @POST("/app/chatRoom/protect/1/close")
    Observable<ResultEntity> closeProtect(@Body RequestBody body);

    @POST("/app/chatRoom/blindDate/1/open")
    Observable<ResultEntity> openBlindDate(@Body RequestBody body);

    @POST("/app/chatRoom/blindDate/1/close")
    Observable<ResultEntity> closeBlindDate(@Body RequestBody body);

    @POST("/app/chatRoom/info/1/updateVoiceSwitch")
    Observable<ResultEntity> updateVoiceSwitch(@Body RequestBody body);
}
