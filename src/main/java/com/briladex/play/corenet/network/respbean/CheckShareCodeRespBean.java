/*
 * Response whose DataBean holds the sharer's nickname and avatar, several display strings and a
 * list of RewardModel entries, all plain fields with getters and setters.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.RewardModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Who shared the code and what it gives: the rewards with their picture and texts.
 */
public class CheckShareCodeRespBean extends BaseRespBean<CheckShareCodeRespBean.DataBean> {

    private static final long serialVersionUID = -537190608026258565L;

    /**
     * DataBean is static and Serializable, so it can be built on its own and written out with the
     * outer bean; the RewardModel elements must also be Serializable for that to succeed.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3591686408702178479L;

        /**
         * Every String field is null until set; nothing here fills in a default for a missing
         * nickname or image.
         */
        private String nickname;
        private String avatarUrl;
        private String content;
        private String title;
        private String desc;
        private String image;
        private String ascription;
        /**
         * getRewards returns the stored ArrayList itself, so edits by a caller change this bean;
         * it is null when never set, so test for null before iterating.
         */
        private ArrayList<RewardModel> rewards;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAscription() {
            return ascription;
        }

        public void setAscription(String ascription) {
            this.ascription = ascription;
        }

        public ArrayList<RewardModel> getRewards() {
            return rewards;
        }

        public void setRewards(ArrayList<RewardModel> rewards) {
            this.rewards = rewards;
        }
    }
}
