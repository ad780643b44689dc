/*
 * Builds and sends the reset-password request. The password is hashed with DigestUtils.sha1 and
 * packed with the phone, code and channel id into a request bean. BasePresenter.encode turns the
 * bean into a RequestBody for ResetPasswordApi, and toSubscribe wraps the Observable before the
 * caller's HttpCallback subscribes, so results come back through that callback.
 */
package com.briladex.play.activity.forgetpwd;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.ResetPasswordRespBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DigestUtils;

import okhttp3.RequestBody;

public class ResetPasswordPresenter extends BasePresenter {
    public ResetPasswordPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * Called from ForgetPwdActivity with the spaces already stripped from the phone number; the
     * password is sent only as its SHA-1 digest.
     */
    public void resetPassword(String phoneNumber, String code, String password, HttpCallback<ResetPasswordRespBean> callback) {
        ReSetPasswordReqBean resetPasswordReqBean = new ReSetPasswordReqBean();
        String pwdMd5 = "";
        try {
            pwdMd5 = DigestUtils.sha1(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetPasswordReqBean.setNewPassword(pwdMd5);
        resetPasswordReqBean.setCode(code);
        resetPasswordReqBean.setPhoneNumber(phoneNumber);
        resetPasswordReqBean.setChannelId(ChannelUtils2.getChannel());

        RequestBody body = encode(resetPasswordReqBean);
        toSubscribe(HttpClient.getInstance().create(ResetPasswordApi.class).resetPassword(body)).subscribe(callback);
    }
}
