/*
 * Retrofit interface for the recommendation endpoints: each method POSTs an already encoded
 * RequestBody and returns an RxJava Observable of the parsed response.
 */
package com.briladex.play.recommend.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RecommendService {
    /**
     * 兴趣导向
     * */
    @POST("/app/base/user/1/interestRecommend")
    Observable<TagUserEntity> getInterestRecommend(@Body RequestBody body);

    /**
     * Fixes the generic type of BaseDataEntity to a list of RecommendUserModel, so the converter
     * knows what to parse for the interest call.
     */
    class TagUserEntity extends BaseDataEntity<ArrayList<RecommendUserModel>> {

    }

    /**
     * 一键关注
     */
    @POST("/app/base/care/1/oneKeyCare")
    Observable<NoDataRespBean> oneKeyFollow(@Body RequestBody body);

    @POST("/app/base/user/1/onlineRecommend")
    Observable<RecommendUserRespBean> getOnlineRecommend(@Body RequestBody body);
}
