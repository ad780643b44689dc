package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class ConfigUploadRespBean extends BaseRespBean<ConfigUploadRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
