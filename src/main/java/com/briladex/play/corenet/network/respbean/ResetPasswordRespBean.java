package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class ResetPasswordRespBean extends BaseRespBean<ResetPasswordRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
