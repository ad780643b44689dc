/*
 * Retrofit interface for the two gift wall POST endpoints, each taking an encoded request body and
 * returning an RxJava Observable of the response.
 */
package com.briladex.play.activity.giftwall;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GiftWallService {

    @POST("/app/base/gift/1/giftWall")
    Observable<GiftWallEntity> getGiftWall(@Body RequestBody requestBody);

    @POST("/app/base/user/1/userGiftWall")
    Observable<UserGiftWallRespBean> getUserGiftWall(@Body RequestBody requestBody);

    /**
     * Concrete subclass that fixes the list element type to GiftWallModel, which the list
     * callbacks cast the response to.
     */
    class GiftWallEntity extends BaseDataListEntity<GiftWallModel> {
        private static final long serialVersionUID = -4139281017688220916L;
    }
}
