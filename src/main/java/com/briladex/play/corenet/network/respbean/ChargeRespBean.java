package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class ChargeRespBean extends BaseRespBean<ChargeRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
