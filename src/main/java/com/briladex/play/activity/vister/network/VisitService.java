/*
 * Retrofit declaration of the POST that lists visitors; the encoded request goes in the body and
 * the reply parses into a list entity of VisitUserModel.
 */
package com.briladex.play.activity.vister.network;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VisitService {

    @POST("/app/base/visit/1/listVisitors")
    Observable<VisitListEntity> listVisitors(@Body RequestBody requestBody);

    class VisitListEntity extends BaseDataListEntity<VisitUserModel> {
    }
}
