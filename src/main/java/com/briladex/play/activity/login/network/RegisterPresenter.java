/*
 * Builds and sends the registration requests. Each method fills a request bean from its arguments,
 * encodes it, wraps the RegisterApi call with toSubscribe and subscribes the caller's
 * HttpCallback. Per the RegisterApi notes, the upload expects the token that pin-code login
 * returns, so loginByPinCode has to succeed before uploadRegisterInfo is called with that token.
 * The presenter holds no state of its own between calls.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.LoginCodeReqBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DigestUtils;

import java.util.ArrayList;

/**
 * 注册界面相关接口
 */
public class RegisterPresenter extends BasePresenter{

    public RegisterPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 验证码登录接口
     */
    public void loginByPinCode(String phoneNumber,String pinCode,HttpCallback<LoginOneKeyRespBean> httpCallback){
        LoginCodeReqBean reqBean = new LoginCodeReqBean();
        reqBean.setPhoneNumber(phoneNumber);
        reqBean.setPinCode(pinCode);
        // Tags the pin-code login with the app's distribution channel, as the login presenter does
        // for its requests.
        reqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(RegisterApi.class).loginByPinCode(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * 检测昵称
     */
    public void checkNickName(String nickname,HttpCallback<CheckNickNameRespBean> httpCallback){
        // Reuses the upload bean with only nickname set. Its other fields are left unset for this
        // check.
        RegisterUploadReqBean reqBean = new RegisterUploadReqBean();
        reqBean.setNickname(nickname);
        toSubscribe(HttpClient.getInstance().create(RegisterApi.class)
                .checkNickName(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * 上传性别、昵称、偏爱标签、头像
     */
    public void uploadRegisterInfo(String token, int gender, String avatar, String nickname, ArrayList<Integer> tagIds, HttpCallback<LoginCodeRespBean> httpCallback){
        RegisterUploadReqBean reqBean = new RegisterUploadReqBean();
        reqBean.setGender(gender);
        reqBean.setToken(token);
        reqBean.setAvatar(avatar);
        reqBean.setNickname(nickname);
        // The tag ID list is handed to the bean as given, without copying or filtering.
        reqBean.setTagIds(tagIds);
        toSubscribe(HttpClient.getInstance().create(RegisterApi.class)
                .uploadRegisterInfo(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * 注册接口
     */
    public void register(String phoneNumber,String pinCode,String password,int gender,String birthDay,HttpCallback<LoginCodeRespBean> httpCallback){
        RegisterReqBean reqBean = new RegisterReqBean();
        reqBean.setPhoneNumber(phoneNumber);
        reqBean.setPinCode(pinCode);
        reqBean.setGender(gender);
        // The birthday travels as the caller's string, unparsed, so its format is whatever the
        // caller supplies.
        reqBean.setBirthday(birthDay);
        // As in password login, the password is replaced by its SHA-1 digest before it goes into
        // the bean. If hashing throws, the trace is printed and registration is still sent.
        String sha = "";
        try {
            sha= DigestUtils.sha1(password);
        }catch (Exception e){
            e.printStackTrace();
        }
        reqBean.setPassword(sha);
        toSubscribe(HttpClient.getInstance().create(RegisterApi.class)
                .register(encode(reqBean))).subscribe(httpCallback);
    }
}
