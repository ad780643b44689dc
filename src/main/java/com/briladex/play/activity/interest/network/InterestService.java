/*
 * Retrofit endpoints for fetching interest tag types and submitting chosen tag ids; each takes an
 * encoded RequestBody and returns an RxJava Observable.
 */
package com.briladex.play.activity.interest.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface InterestService {
    @POST("/app/base/user/1/interestTags")
    Observable<InterestEntity> fetchInterestTags(@Body RequestBody body);

    @POST("/app/base/user/1/chooseInterestTag")
    Observable<NoDataRespBean> submitInterestTags(@Body RequestBody body);

    /**
     * Fixes the response data type to a list of InterestTagModel.
     */
    class InterestEntity extends BaseDataEntity<ArrayList<InterestTagModel>> {}
}
