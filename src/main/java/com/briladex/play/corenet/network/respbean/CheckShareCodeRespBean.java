package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class CheckShareCodeRespBean extends BaseRespBean<CheckShareCodeRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
