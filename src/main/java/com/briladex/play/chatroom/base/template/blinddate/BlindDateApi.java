/*
 * Retrofit interface for the five blind-date POST actions. Each action sends a pre-encoded
 * RequestBody and returns an RxJava Observable of ResultEntity. BlindDatePresenter builds these
 * bodies from ChatRoomBlindDateReqBean.
 */
package com.briladex.play.chatroom.base.template.blinddate;

import com.briladex.play.corenet.network.respbean.ResultEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BlindDateApi {

    /**
     * 开始
     */
    @POST("/app/chatRoom/blindDate/1/start")
    Observable<ResultEntity> start(@Body RequestBody body);

    /**
     * 下一个
     */
    @POST("/app/chatRoom/blindDate/1/next")
    Observable<ResultEntity> next(@Body RequestBody body);

    /**
     * 上一个
     */
    @POST("/app/chatRoom/blindDate/1/previous")
    Observable<ResultEntity> previous(@Body RequestBody body);

    /**
     * 选择
     */
    @POST("/app/chatRoom/blindDate/1/choose")
    Observable<ResultEntity> choose(@Body RequestBody body);

    /**
     * 发布
     */
    @POST("/app/chatRoom/blindDate/1/publish")
    Observable<ResultEntity> publish(@Body RequestBody body);
}
