/*
 * Response type for the online recommendation call: a BaseRespBean whose payload is the nested
 * DataBean, holding a label text, an introduction text and the recommended user. DataBean
 * implements Serializable, so an instance can be written to an object stream or Bundle.
 */
package com.briladex.play.recommend.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class RecommendUserRespBean extends BaseRespBean<RecommendUserRespBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * text : 导向标识，如：热推、直播中
         * introduceText : 个人介绍
         */

        private String text;
        private String introduceText;
        /**
         * Serializing a DataBean also serializes this UserModel, which must itself be Serializable
         * or writing fails with NotSerializableException.
         */
        private UserModel user;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIntroduceText() {
            return introduceText;
        }

        public void setIntroduceText(String introduceText) {
            this.introduceText = introduceText;
        }

        public UserModel getUser() {
            return user;
        }

        public void setUser(UserModel user) {
            this.user = user;
        }
    }
}
