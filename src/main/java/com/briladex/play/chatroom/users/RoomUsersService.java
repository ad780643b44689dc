/*
 * Declares the Retrofit endpoints for chat room user data, each a POST that takes an encoded
 * RequestBody and returns an RxJava Observable. The two list calls return a page of users with
 * page metadata, and the three user actions return a response that carries no data.
 */
package com.briladex.play.chatroom.users;

import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RoomUsersService {

    @POST("/app/chatRoom/info/1/onlineUsers")
    Observable<ChatRoomUserEntity> getOnlineUsers(@Body RequestBody body);

    @POST("/app/chatRoom/info/1/searchOnlineUsers")
    Observable<ChatRoomUserEntity> searchOnlineUsers(@Body RequestBody body);

    @POST("/app/chatRoom/blackList/1/addBlackUser")
    Observable<NoDataRespBean> addToBlacklist(@Body RequestBody body);

    @POST("/app/chatRoom/1/kickingUser")
    Observable<NoDataRespBean> kickUser(@Body RequestBody body);

    @POST("/app/chatRoom/1/muteUser")
    Observable<NoDataRespBean> muteUser(@Body RequestBody body);

    /**
     * Names the nested generic type so Retrofit has a concrete class to parse the list responses
     * into.
     */
    class ChatRoomUserEntity extends BaseDataEntity<BaseMetaDataEntity<ChatRoomUser, CurPerPageMeta>> {}
}
