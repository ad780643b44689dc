/*
 * Declares the Retrofit endpoint that posts an encoded request body and emits one page of play
 * items as a PlayPageEntity.
 */
package com.briladex.play.play.playlist;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.model.PlayItemModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PlayPageListService {
    @POST("/app/business/home/2/page")
    Observable<PlayPageEntity> fetchHomePage(@Body RequestBody requestBody);


    /**
     * Fixes the generic list entity to play items as a concrete response type.
     */
    class PlayPageEntity extends BaseDataListEntity<PlayItemModel> {

        private static final long serialVersionUID = -4139281017688220916L;
    }
}
