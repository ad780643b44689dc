/*
 * Typed response for a service detail. The nested DataBean groups a SimpleUserModelForService for
 * the user, a UserSkillLabelsModel and a guide text string, each stored and returned as is.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.model.SimpleUserModelForService;

import java.io.Serializable;

public class ServiceDetailRespBean extends BaseRespBean<ServiceDetailRespBean.DataBean> {
    /**
     * The same serialVersionUID values appear in UserSearchRespBean and VisitListRespBean; Java
     * compares them only within one class, so the repeat causes no clash.
     */
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 3291705319159872290L;
        private SimpleUserModelForService userInfo;
        private UserSkillLabelsModel skillInfo;

        public String getGuideText() {
            return guideText;
        }

        public void setGuideText(String guideText) {
            this.guideText = guideText;
        }

        /**
         * Declaring this after its accessors has no effect, since a field is visible to every
         * method of its class.
         */
        private String guideText;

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
