/*
 * Response for one-key and pin-code login. Both LoginApi.loginOneKey and
 * RegisterApi.loginByPinCode return it. Its payload DataBean holds the new-user flag, the auth
 * token, the profile and the user ID, so callers can tell a fresh sign-up from a returning user.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.model.LoginModel;

import java.io.Serializable;

public class LoginOneKeyRespBean extends BaseRespBean<LoginOneKeyRespBean.DataBean> {
    private static final long serialVersionUID = 150892891138816343L;


    /**
     * Serializable like the outer bean, so the payload can be serialized along with the response.
     * Java serialization then also needs the LoginModel held in info to be serializable.
     */
    public static class DataBean implements Serializable{
        private static final long serialVersionUID = 3291705319159872290L;
        /**
         * 是否是新注册的用户
         */
        private boolean newed;
        /**
         * 鉴权系统token
         */
        private String token;
        /**
         * 个人信息
         */
        private LoginModel info;
        /**
         * 用户ID
         */
        private long uid;

        public boolean isNewed() {
            return newed;
        }

        public void setNewed(boolean newed) {
            this.newed = newed;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public LoginModel getInfo() {
            return info;
        }

        public void setInfo(LoginModel info) {
            this.info = info;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
