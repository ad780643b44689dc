/*
 * Request body for one-key login: the base request fields plus the token from the one-key flow.
 * LoginPresenter.loginOneKey fills it before encoding it.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class LoginOneKeyReqBean extends BaseReqBean {

    private static final long serialVersionUID = -5029935357977967268L;
    /**
     * 一键登录获取到的token
     */
    private String oneKeyToken;

    public String getOneKeyToken() {
        return oneKeyToken;
    }

    public void setOneKeyToken(String oneKeyToken) {
        this.oneKeyToken = oneKeyToken;
    }
}
