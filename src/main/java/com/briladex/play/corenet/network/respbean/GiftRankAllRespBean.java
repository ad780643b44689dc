package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class GiftRankAllRespBean extends BaseRespBean<GiftRankAllRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
