/*
 * Wraps the answer to an avatar change in a DataBean holding one string, the avatar address the
 * server stored.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The avatar as saved.
 */
public class ModifyAvatarRespBean extends BaseRespBean<ModifyAvatarRespBean.DataBean> {

    private static final long serialVersionUID = -4774397630744801828L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -7003895108472695296L;

        /**
         * Stays null until set, and nothing here checks that it is a valid address.
         */
        private String avatarUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
