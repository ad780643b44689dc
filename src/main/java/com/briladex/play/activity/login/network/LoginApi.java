/*
 * Retrofit endpoint declarations for password login, one-key login and the default-config fetch.
 * LoginPresenter builds every call. Each one posts an already encoded RequestBody and returns an
 * rx Observable of the matching response bean.
 */
package com.briladex.play.activity.login.network;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    /**
     * 一键登录
     */
    @POST("/app/business/login/1/onekey")
    Observable<LoginOneKeyRespBean> loginOneKey(@Body RequestBody requestBody);

    /**
     * 密码登录
     */
    @POST("/app/business/login/1/password")
    Observable<LoginCodeRespBean> loginByPassword(@Body RequestBody requestBody);

    /**
     * 默认设置请求接口
     */
    @POST("/app/base/user/1/confDefault")
    Observable<LoginSetDefaultRespBean> fetchDefaultConfig(@Body RequestBody requestBody);
}
