/*
 * Retrofit endpoint declarations for the registration flow: pin-code login, nickname check,
 * registration-detail upload and register. RegisterPresenter builds every call, each posting an
 * encoded RequestBody and returning an rx Observable. Pin-code login shares LoginOneKeyRespBean
 * with one-key login, and upload and register share LoginCodeRespBean.
 */
package com.briladex.play.activity.login.network;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RegisterApi {


    /**
     * 注册-验证码登录
     */
    @POST("/app/business/login/1/code")
    Observable<LoginOneKeyRespBean> loginByPinCode(@Body RequestBody requestBody);

    /**
     * 上传注册详情
     * param:
     * gender int 性别
     * token string 验证码登录返回的token
     * avatar string 头像地址
     * nickname string 用户昵称
     * tagIds array 用户偏爱标签id列表
     */
    @POST("/app/base/user/1/registerUpload")
    Observable<LoginCodeRespBean> uploadRegisterInfo(@Body RequestBody requestBody);

    /**
     * 检查昵称是否存在
     */
    @POST("/app/base/user/1/nicknameExist")
    Observable<CheckNickNameRespBean> checkNickName(@Body RequestBody requestBody);

    /**
     * 注册
     */
    @POST("/app/business/login/1/register")
    Observable<LoginCodeRespBean> register(@Body RequestBody requestBody);

}
