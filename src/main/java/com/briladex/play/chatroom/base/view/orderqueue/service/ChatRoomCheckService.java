/*
 * Retrofit interface for the resume POST, taking an encoded RequestBody. CheckStateEntity, a
 * response wrapper whose data is a ChatRoomCheckModel, is nested here.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatRoomCheckService {

    /**
     * 恢复会话
     */
    @POST("/app/chatRoom/user/1/resume")
    Observable<NoDataRespBean> resume(@Body RequestBody body);



    class CheckStateEntity extends BaseDataEntity<ChatRoomCheckModel> {
    }
}
