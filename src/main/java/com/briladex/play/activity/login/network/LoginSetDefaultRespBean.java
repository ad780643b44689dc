/*
 * Response for the default-config call. Its payload gives the default skill and tag entries and
 * the default avatars for boys and girls.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class LoginSetDefaultRespBean extends BaseRespBean<LoginSetDefaultRespBean.DataBean> {

    public static class DataBean implements Serializable {

        private InterestItemModel skill;
        private InterestItemModel tag;
        private AvatarDefaultModel boyAvatar;
        private AvatarDefaultModel girlAvatar;

        public InterestItemModel getSkill() {
            return skill;
        }

        public void setSkill(InterestItemModel skill) {
            this.skill = skill;
        }

        public InterestItemModel getTag() {
            return tag;
        }

        public void setTag(InterestItemModel tag) {
            this.tag = tag;
        }

        public AvatarDefaultModel getBoyAvatar() {
            return boyAvatar;
        }

        public void setBoyAvatar(AvatarDefaultModel boyAvatar) {
            this.boyAvatar = boyAvatar;
        }

        public AvatarDefaultModel getGirlAvatar() {
            return girlAvatar;
        }

        public void setGirlAvatar(AvatarDefaultModel girlAvatar) {
            this.girlAvatar = girlAvatar;
        }

    }

    /**
     * Treats the response as having data only when the payload and all four of its fields are
     * present. For example, a payload with skill, tag and boyAvatar set but girlAvatar null gives
     * false, so a partly filled config counts the same as no data.
     */
    @Override
    public boolean hasData() {
        return getData() !=null && getData().skill != null &&
                getData().tag != null && getData().boyAvatar != null && getData().girlAvatar != null;
    }

}
