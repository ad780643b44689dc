/*
 * Retrofit service that posts a request body to the dynamicHomeTabs endpoint. It emits the
 * response, whose data is a list of FendConfigModel tab settings, through an RxJava Observable.
 */
package com.briladex.play.fend;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FendMainService {

    class FendMainEntity extends BaseDataEntity<ArrayList<FendConfigModel>> {}

    @POST("/app/business/dynamicHomeTabs")
    Observable<FendMainEntity> fetchHomeTabs(@Body RequestBody body);
}
