/*
 * Retrofit declaration of four chat-room POST endpoints, each taking an already encoded
 * RequestBody and returning an RxJava 1 Observable. applySeat yields an ApplySeatEntity; the other
 * three return NoDataRespBean.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApplySeatService {

    /**
     * 座位排队
     */
    @POST("/app/chatRoom/seat/1/applySeat")
    Observable<ApplySeatEntity> applySeat(@Body RequestBody body);

    /**
     * 更新价值分送的显示状态
     */
    @POST("/app/chatRoom/emotion/1/worthVisible")
    Observable<NoDataRespBean> worthVisible(@Body RequestBody body);

    /**
     * 拒绝上麦
     */
    @POST("/app/chatRoom/seat/1/refuseUp")
    Observable<NoDataRespBean> refuseUp(@Body RequestBody body);


    /**
     * 同意上麦
     */
    @POST("/app/chatRoom/seat/1/agreeUp")
    Observable<NoDataRespBean> agreeUp(@Body RequestBody body);
}
