/*
 * Response type whose data payload, the nested DataBean, holds a single integer count.
 */
package com.briladex.play.activity.ordergrab.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

/**
 * @Description: 获取大神人数respbean
 */

public class GodNumRespBean extends BaseRespBean<GodNumRespBean.DataBean> {
    public static class DataBean implements Serializable
    {
        public int getGodNum() {
            return godNum;
        }

        public void setGodNum(int godNum) {
            this.godNum = godNum;
        }

        /**
         * Primitive int, so it starts at 0 and stays 0 unless a value is set.
         */
        private int godNum;
    }
}
