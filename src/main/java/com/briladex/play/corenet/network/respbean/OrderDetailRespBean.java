package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class OrderDetailRespBean extends BaseRespBean<OrderDetailRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
