/*
 * Retrofit interface that posts an encoded request body to the video-list endpoint and maps the
 * reply to a list entity of FendVideoModel items.
 */
package com.briladex.play.fend.video.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FendVideoService {

    @POST("/app/finder/video/1/data")
    Observable<FendVideoListEntity> fetchVideoList(@Body RequestBody req);

    class FendVideoListEntity extends BaseDataListEntity<FendVideoModel> {
        private static final long serialVersionUID = -4139281017688220918L;
    }
}
