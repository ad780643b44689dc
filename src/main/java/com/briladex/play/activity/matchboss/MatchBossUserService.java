/*
 * Retrofit interface for the random-boss endpoint. It POSTs an encoded body and returns an RxJava
 * Observable of RandomGodEntity, whose data payload is a MatchBossUserModel.
 */
package com.briladex.play.activity.matchboss;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MatchBossUserService {

    @POST("/app/guide/1/randomBoss")
    Observable<RandomGodEntity> fetchRandomBoss(@Body RequestBody body);

   class RandomGodEntity extends BaseDataEntity<MatchBossUserModel> {
        private static final long serialVersionUID = -4139281017688220916L;
    }
}
