/*
 * Bundles three models in a Serializable DataBean that parameterizes BaseRespBean: order info as
 * OrderNumModel, user info as SimpleUserModelForService and skill info as UserSkillLabelsModel.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.model.OrderNumModel;
import com.briladex.play.model.SimpleUserModelForService;

import java.io.Serializable;

public class ReOrderRespBean extends BaseRespBean<ReOrderRespBean.DataBean> {
    /**
     * The explicit serialVersionUID pins the serialized form, and a stream written with a
     * different value fails to deserialize.
     */
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3291705319159872290L;

        /**
         * Each field starts null and is filled only through its setter. Getters return the stored
         * object, so changes made to it are visible through this bean.
         */
        private OrderNumModel orderInfo;
        private SimpleUserModelForService userInfo;
        private UserSkillLabelsModel skillInfo;


        public OrderNumModel getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderNumModel orderInfo) {
            this.orderInfo = orderInfo;
        }

        public UserSkillLabelsModel getSkillInfo() {
            return skillInfo;
        }

        public void setSkillInfo(UserSkillLabelsModel skillInfo) {
            this.skillInfo = skillInfo;
        }

        public SimpleUserModelForService getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(SimpleUserModelForService userInfo) {
            this.userInfo = userInfo;
        }
    }
}
