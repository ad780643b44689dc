/*
 * Response bean whose payload, DataBean, carries a flag telling whether the nickname was changed
 * and a tips string; DataBean implements Serializable and holds no other state.
 */
package com.briladex.play.activity.profile.edit;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class AvatarChangeRespBean extends BaseRespBean<AvatarChangeRespBean.DataBean>{


    public static class DataBean implements Serializable {

        private boolean nickNameChanged;
        private String tips;

        public boolean isNickNameChanged() {
            return nickNameChanged;
        }

        public void setNickNameChanged(boolean nickNameChanged) {
            this.nickNameChanged = nickNameChanged;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
