/*
 * Response wrapper whose payload is a LoginModel. Password login, registration and the
 * registration-detail upload all return this type.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.model.LoginModel;

public class LoginCodeRespBean extends BaseRespBean<LoginModel> {
    private static final long serialVersionUID = -5062438399439709168L;

}
