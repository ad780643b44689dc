/*
 * A Retrofit interface with two POST calls that return RxJava 1 Observables of their response
 * beans.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.corenet.network.respbean.CommonSkillsRespBean;
import com.briladex.play.corenet.network.respbean.VersionInfoRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * App-wide calls of CommonPresenter: the global skill list and version info.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface CommonService {

    /**
     * Takes no body parameter, unlike getVersionInfo, and each subscription sends a new request.
     */
    @POST("/app/common/1/skills")
    Observable<CommonSkillsRespBean> appCommonSkills();

    @POST("/app/common/1/versionInfo")
    Observable<VersionInfoRespBean> getVersionInfo(@Body RequestBody body);
}
