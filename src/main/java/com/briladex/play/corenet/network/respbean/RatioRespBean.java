package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class RatioRespBean extends BaseRespBean<RatioRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
