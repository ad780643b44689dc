/*
 * Retrofit interface for the four room background endpoints. Each one takes an encoded request
 * body as the POST body and returns an RxJava Observable of the parsed response.
 */
package com.briladex.play.chatroom.background;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 房间背景
 */
public interface BackgroundService {

    /**
     * 获取房间背景图片
     */
    @POST("/app/chatRoom/info/1/bkImages")
    Observable<BackgroundEntity> getBackImages(@Body RequestBody body);

    /**
     * 上传房间背景图片
     */
    @POST("/app/chatRoom/info/1/uploadBkImg")
    Observable<NoDataRespBean> uploadBackImage(@Body RequestBody body);

    /**
     * 删除房间背景图片
     */
    @POST("/app/chatRoom/info/1/deleteBkImg")
    Observable<NoDataRespBean> deleteBackImage(@Body RequestBody body);

    /**
     * 更新房间背景图片
     */
    @POST("/app/chatRoom/info/1/updateRoomBgImg")
    Observable<NoDataRespBean> updateRoomBgImage(@Body RequestBody body);


    /**
     * Response type for the list call; its data part is a BackgroundModel.
     */
    class BackgroundEntity extends BaseDataEntity<BackgroundModel> {

    }
}
