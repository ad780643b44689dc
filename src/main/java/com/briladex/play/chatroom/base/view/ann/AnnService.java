/*
 * Retrofit interface that posts an encoded request body to the room-announcement path and emits
 * the parsed AnnRespBean as an Observable.
 */
package com.briladex.play.chatroom.base.view.ann;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AnnService {

    /**
     * 获取公告
     *
     * @return 公告
     */
    @POST("/app/chatRoom/info/1/getRoomAnn")
    Observable<AnnRespBean> getAnnouncement(@Body RequestBody body);
}
