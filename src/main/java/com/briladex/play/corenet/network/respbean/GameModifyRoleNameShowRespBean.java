/*
 * Carries one boolean, roleNameShow, in a Serializable DataBean given to BaseRespBean. It reads
 * false until setRoleNameShow(true) is called.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

public class GameModifyRoleNameShowRespBean extends BaseRespBean<GameModifyRoleNameShowRespBean.DataBean> {

    public static class DataBean implements Serializable {

        private boolean roleNameShow;

        public boolean isRoleNameShow() {
            return roleNameShow;
        }

        public void setRoleNameShow(boolean roleNameShow) {
            this.roleNameShow = roleNameShow;
        }
    }
}
