/*
 * Declares the Retrofit endpoint that posts an encoded request body and returns an RxJava
 * observable of a page of SoundModel items, typed by the nested entity class.
 */
package com.briladex.play.fend.sound.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SoundService {

    @POST("/app/finder/sound/1/home")
    Observable<SoundListEntity> getSoundList(@Body RequestBody encode);

    class SoundListEntity extends BaseDataListEntity<SoundModel> {
        private static final long serialVersionUID = -4139281017688220918L;
    }

}
