/*
 * Declares the Retrofit endpoints for the chat-room home screen; each call POSTs a prebuilt
 * RequestBody and returns an RxJava Observable of a response wrapper.
 */
package com.briladex.play.chatroom.tab.view.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatRoomHomeService {

    /**
     * 推荐房间列表
     */
    @POST("/app/chatRoom/home/1/recommendList")
    Observable<ChatRoomHomeService.RecommendEntity> getRecommendList(@Body RequestBody requestBody);

    /**
     * 精选房间
     */
    @POST("/app/chatRoom/home/1/choiceRoom")
    Observable<ChatRoomHomeService.ChatRoomEntity> getChoiceRoom(@Body RequestBody requestBody);
    /**
     * 常用功能
     */
    @POST("/app/chatRoom/home/1/recommendCommon")
    Observable<ChatRoomHomeService.CommonEntity> getRecommendCommon(@Body RequestBody requestBody);

    /**
     * These classes fix the generic payload type of the base wrappers as concrete classes that the
     * methods above can name; choice rooms use the list wrapper, the other two wrap an ArrayList.
     */
    class ChatRoomEntity extends BaseDataListEntity<ChatRoomModel> {
    }

    class RecommendEntity extends BaseDataEntity<ArrayList<RecommendModel>> {
    }
    class CommonEntity extends BaseDataEntity<ArrayList<CommonModel>> {
    }
}
