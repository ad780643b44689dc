/*
 * Retrofit API with one POST that takes an encoded body and emits a UpHostEntity, whose data wraps
 * ChatRoomUser items with CurPerPageMeta meta.
 */
package com.briladex.play.chatroom.base.view.uphost;

import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UpHostService {

    @POST("/app/chatRoom/info/1/member")
    Observable<UpHostEntity> fetchUpHostList(@Body RequestBody body);

    class UpHostEntity extends BaseDataEntity<BaseMetaDataEntity<ChatRoomUser, CurPerPageMeta>> {

    }
}
