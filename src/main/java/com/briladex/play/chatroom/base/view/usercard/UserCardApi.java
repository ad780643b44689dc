/*
 * Retrofit endpoint that posts an encoded request body and emits the user card response as an
 * RxJava Observable.
 */
package com.briladex.play.chatroom.base.view.usercard;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserCardApi {

    @POST("/app/chatRoom/info/1/getUserCard")
    Observable<UserCardRespBean> fetchUserCard(@Body RequestBody paramBody);
}
