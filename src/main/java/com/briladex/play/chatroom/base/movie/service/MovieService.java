/*
 * Retrofit interface for the movie endpoints. Every call POSTs a pre-encoded RequestBody and
 * returns an RxJava Observable. The nested entity classes fix the generic response types as
 * concrete classes for the converter. MovieTagEntity carries a list of tag strings, and
 * MovieListEntity carries a list of MovieListItem rows.
 */
package com.briladex.play.chatroom.base.movie.service;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.corenet.network.respbean.ResultEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MovieService {

    @POST("/app/movie/1/tagList")
    Observable<MovieTagEntity> getTagList(@Body RequestBody stringObjectMap);

    class MovieTagEntity extends BaseDataEntity<ArrayList<String>>{

    }

    @POST("/app/movie/1/movies")
    Observable<MovieListEntity> getMovieList(@Body RequestBody stringObjectMap);

    class MovieListEntity extends BaseDataListEntity<MovieListItem>{

    }

    /**
     * setSwitch, play and sync return only a ResultEntity status. Callers read resultCode and
     * message and get no payload.
     */
    @POST("/app/movie/1/theSwitch")
    Observable<ResultEntity> setSwitch(@Body RequestBody stringObjectMap);

    @POST("/app/movie/1/play")
    Observable<ResultEntity> play(@Body RequestBody stringObjectMap);

    @POST("/app/movie/1/sync")
    Observable<ResultEntity> sync(@Body RequestBody stringObjectMap);
}
