/*
 * Retrofit service whose two methods each POST a RequestBody and return an rx Observable of the
 * response bean.
 */
package com.briladex.play.common.stat;

import com.briladex.play.common.model.AccountInfoRespBean;
import com.briladex.play.common.model.GetUserInfoRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserApi {

    /**
     * UserInfoPresenter fills the body with an encoded BaseReqBean carrying a channel id.
     */
    @POST("/app/base/user/1/info")
    public Observable<GetUserInfoRespBean> getUserInfo(@Body RequestBody body);

    /**
     * 获取用户的账户信息
     */
    @POST("/app/account/1/userAccountBalance")
    public Observable<AccountInfoRespBean> getAccountBalance(@Body RequestBody body);
}
