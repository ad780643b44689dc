/*
 * Response for a profile's gift summary; the nested DataBean is the type argument given to
 * BaseRespBean.
 */
package com.briladex.play.activity.giftwall;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gift summary on a profile: number of gifts and the avatars of the latest givers.
 */
public class UserGiftWallRespBean extends BaseRespBean<UserGiftWallRespBean.DataBean> {

    private static final long serialVersionUID = 1L;


    /**
     * Payload holding a giftNum count and a list of avatar strings. It is static, so it can be
     * created without an outer instance, and serializable like the outer bean.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int giftNum;
        private ArrayList<String> avatars;

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        /**
         * Null when never set; the stored list is returned as is.
         */
        public ArrayList<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(ArrayList<String> avatars) {
            this.avatars = avatars;
        }
    }
}
