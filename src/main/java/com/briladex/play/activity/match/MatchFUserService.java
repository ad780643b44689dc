/*
 * Retrofit interface with one POST endpoint that takes an encoded body and returns a single
 * MatchFUserModel wrapped in RandomGodEntity, whose resultCode and data the activity checks.
 */
package com.briladex.play.activity.match;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MatchFUserService {
	@POST("/app/guide/1/randomGod")
	Observable<RandomGodEntity> randomGod(@Body RequestBody requestBody);


	class RandomGodEntity extends BaseDataEntity<MatchFUserModel> {
		private static final long serialVersionUID = -4139281017688220916L;
	}

}
