/*
 * Retrofit declaration of the four POST endpoints for room covers, each taking an encoded request
 * body. Only the list call returns data, as a CoverEntity wrapping a CoverModel; the other three
 * return NoDataRespBean.
 */
package com.briladex.play.chatroom.cover;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CoverService {
    /**
     * 获取封面列表
     */
    @POST("/app/chatRoom/info/1/coverImages")
    Observable<CoverEntity> fetchCoverImages(@Body RequestBody body);

    @POST("/app/chatRoom/info/1/uploadCover")
    Observable<NoDataRespBean> uploadCover(@Body RequestBody body);

    @POST("/app/chatRoom/info/1/deleteCover")
    Observable<NoDataRespBean> deleteCover(@Body RequestBody body);

    @POST("/app/chatRoom/info/1/updateRoomCover")
    Observable<NoDataRespBean> updateRoomCover(@Body RequestBody body);

    /**
     * A concrete subclass keeps CoverModel as the type argument at runtime, so the response
     * converter can find the data type.
     */
    class CoverEntity extends BaseDataEntity<CoverModel> {

    }
}
