/*
 * Declares the Retrofit POST endpoints for gold sign-in. Each takes a raw RequestBody and returns
 * an RxJava 1 Observable of its response type. RecordEntity types the log response as a list of
 * GoldSignRecordModel.
 */
package com.briladex.play.action.goldsign.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GoldSignService {

    @POST("/app/activity/signin/signigGold/getUserInfo")
    Observable<GoldSignRespBean> getUserInfo(@Body RequestBody body);

    @POST("/app/activity/signin/signigGold/getLog")
    Observable<RecordEntity> getSignInLog(@Body RequestBody body);

    @POST("/app/activity/signin/signigGold/1")
    Observable<NoDataRespBean> signInOne(@Body RequestBody body);
    @POST("/app/activity/signin/signigGold/2")
    Observable<NoDataRespBean> signInTwo(@Body RequestBody body);

    /**
     * Gives the list payload a named class; its explicit serialVersionUID means the JVM does not
     * compute one from the class shape.
     */
    class RecordEntity extends BaseDataEntity<ArrayList<GoldSignRecordModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }
}
