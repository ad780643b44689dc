/*
 * Wraps the answer to a nickname change in a DataBean holding the nickname text the server stored.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The nickname as saved.
 */
public class ModifyNicknameRespBean extends BaseRespBean<ModifyNicknameRespBean.DataBean> {

    private static final long serialVersionUID = -1235347088514588277L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 8288265159675427181L;

        /**
         * Stays null until set, and no length or content check is done here.
         */
        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
