/*
 * Retrofit interface whose two POST calls send a prebuilt request body and emit the parsed reply
 * as an rx Observable. The nested empty subclasses give each reply a concrete type, which callers
 * cast the result to.
 */
package com.briladex.play.fortune;

import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FortuneFloatService {

    /**
     * 获取算命信息
     */
    @POST("/app/business/home/1/queryNewFortune")
    Observable<FortuneEntity> fetchFortune(@Body RequestBody body);

    /**
     * 获取房间列表
     */
    @POST("/app/chatRoom/home/1/roomList")
    Observable<HomePageEntity> fetchHomeRooms(@Body RequestBody body);


    class FortuneEntity extends BaseDataEntity<FortuneFloatModel> {
    }

    class HomePageEntity extends BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta>> {
    }

}
