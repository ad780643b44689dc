/*
 * Retrofit declarations for the chat room photo endpoints. Each one posts an already encoded
 * request body as the raw body and returns an RxJava Observable. fetchPhotos is the only one that
 * returns data, a list of RoomPhotoModel wrapped in BaseDataEntity; the rest answer with
 * NoDataRespBean.
 */
package com.briladex.play.chatroom.base.dialog.pic.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RoomPhotoService {
    @POST("/app/chatRoom/info/1/photos")
    Observable<RoomPhotoEntity> fetchPhotos(@Body RequestBody photoReqBean);

    @POST("/app/chatRoom/info/1/uploadPhoto")
    Observable<NoDataRespBean> uploadPhoto(@Body RequestBody photoReqBean);

    @POST("/app/chatRoom/info/1/updatePhoto")
    Observable<NoDataRespBean> updatePhoto(@Body RequestBody photoReqBean);

    @POST("/app/chatRoom/info/1/deletePhoto")
    Observable<NoDataRespBean> deletePhoto(@Body RequestBody photoReqBean);

    @POST("/app/chatRoom/info/1/thumbsUp")
    Observable<NoDataRespBean> thumbsUp(@Body RequestBody photoReqBean);

    /**
     * BaseDataEntity bound to a list of RoomPhotoModel; showPhotos reads its result code and its
     * data list.
     */
    class RoomPhotoEntity extends BaseDataEntity<ArrayList<RoomPhotoModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }
}
