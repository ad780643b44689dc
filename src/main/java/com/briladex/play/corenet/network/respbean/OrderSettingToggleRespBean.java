/*
 * Carries a skillId and an orderSwitch flag in a Serializable DataBean given to BaseRespBean. The
 * id reads 0 and the flag reads false when never set.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

public class OrderSettingToggleRespBean extends BaseRespBean<OrderSettingToggleRespBean.DataBean> {
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3291705319159872290L;

        private int skillId;
        /**
         * The boolean getter uses the isX form, so bean-property tools name this property
         * orderSwitch.
         */
        private boolean orderSwitch;

        public int getSkillId() {
            return skillId;
        }

        public void setSkillId(int skillId) {
            this.skillId = skillId;
        }

        public boolean isOrderSwitch() {
            return orderSwitch;
        }

        public void setOrderSwitch(boolean orderSwitch) {
            this.orderSwitch = orderSwitch;
        }

    }
}
