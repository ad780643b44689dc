/*
 * Builds and sends the login requests. Each method fills a request bean from its arguments,
 * encodes it into the RequestBody the LoginApi call takes, wraps that call with the
 * BasePresenter's toSubscribe and subscribes the caller's HttpCallback, which receives the result.
 * The methods are independent of one another and keep no state beyond the context handed to the
 * base class.
 */
package com.briladex.play.activity.login.network;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DigestUtils;

/**
 * 登录界面相关接口
 */
public class LoginPresenter extends BasePresenter{

    public LoginPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * The no-argument form takes the application context from MXApplication, so the presenter
     * never holds on to an activity context.
     */
    public LoginPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 一键登录请求接口
     */
    public void loginOneKey(String token,HttpCallback<LoginOneKeyRespBean> hc){
        LoginOneKeyReqBean reqBean = new LoginOneKeyReqBean();
        // Tags the request with the app's distribution channel before it is encoded.
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOneKeyToken(token);
        toSubscribe(HttpClient.getInstance().create(LoginApi.class).loginOneKey(encode(reqBean)))
                .subscribe(hc);
    }

    /**
     * 密码登录请求接口
     */
    public void loginByPassword(String phones, String password, HttpCallback<LoginCodeRespBean> hc) {
        LoginPasswordReqBean reqBean = new LoginPasswordReqBean();
        reqBean.setPhoneNumber(phones);
        // The password is replaced by its SHA-1 digest before it goes into the bean, so the typed
        // text is never sent. If hashing throws, the stack trace is printed and the request is
        // still sent.
        String sha = "";
        try {
            sha= DigestUtils.sha1(password);
        }catch (Exception e){
            e.printStackTrace();
        }
        reqBean.setPassword(sha);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(LoginApi.class).loginByPassword(encode(reqBean)))
                .subscribe(hc);
    }

    /**
     * 默认设置请求接口
     */
    public void fetchDefaultConfig(HttpCallback<LoginSetDefaultRespBean> hc) {
        // A bare BaseReqBean is enough here, because the config call sends only the base fields.
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(LoginApi.class).fetchDefaultConfig(encode(reqBean)))
                .subscribe(hc);
    }
}
