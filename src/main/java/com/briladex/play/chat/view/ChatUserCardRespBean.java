/*
 * Response bean whose DataBean payload carries one user's card: ids, nickname, birthday, avatar,
 * tags, voice clips with durations, and lists of dynamic images and skills. Every field is a plain
 * get/set pair with no validation. Any field absent from the data keeps its default of 0 or null.
 */
package com.briladex.play.chat.view;

import com.briladex.play.common.model.TableModel;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatUserCardRespBean extends BaseRespBean<ChatUserCardRespBean.DataBean> {
    /**
     * Being Serializable lets the whole payload be passed around in one piece. Serialization
     * succeeds only if the TableModel and ChatDynamicModel elements are serializable too, as
     * ChatSkillModel is.
     */
    public static class DataBean implements Serializable {
        private long uid;
        private long roomId;
        private String lineId;

        private String cpText;
        /**
         * Duration paired with cpVoiceUrl; this class does not fix its unit.
         */
        private long cpVoiceDur;
        private String cpVoiceUrl;

        private String birthday;
        private String nickName;
        private String yxAccid;

        private String avatarUrl;
        private int funCount;
        private ArrayList<TableModel> showTags;

        private String seekVoiceUrl;
        /**
         * Duration paired with seekVoiceUrl, stored as a long like cpVoiceDur.
         */
        private long seekVoiceDur;

        /**
         * Both lists stay null when never set, so callers must check for null before iterating.
         */
        private ArrayList<ChatDynamicModel> dynamicImgs;
        private ArrayList<ChatSkillModel> userSkills;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getYxAccid() {
            return yxAccid;
        }

        public void setYxAccid(String yxAccid) {
            this.yxAccid = yxAccid;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getFunCount() {
            return funCount;
        }

        public void setFunCount(int funCount) {
            this.funCount = funCount;
        }

        /**
         * Returns the stored list itself, so changes made through the returned list show up in
         * this bean.
         */
        public ArrayList<TableModel> getShowTags() {
            return showTags;
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, so later changes to it by the
         * caller are visible here.
         */
        public void setShowTags(ArrayList<TableModel> showTags) {
            this.showTags = showTags;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public String getSeekVoiceUrl() {
            return seekVoiceUrl;
        }

        public void setSeekVoiceUrl(String seekVoiceUrl) {
            this.seekVoiceUrl = seekVoiceUrl;
        }

        public long getSeekVoiceDur() {
            return seekVoiceDur;
        }

        public void setSeekVoiceDur(long seekVoiceDur) {
            this.seekVoiceDur = seekVoiceDur;
        }

        public String getCpText() {
            return cpText;
        }

        public void setCpText(String cpText) {
            this.cpText = cpText;
        }

        public long getCpVoiceDur() {
            return cpVoiceDur;
        }

        public void setCpVoiceDur(long cpVoiceDur) {
            this.cpVoiceDur = cpVoiceDur;
        }

        public String getCpVoiceUrl() {
            return cpVoiceUrl;
        }

        public void setCpVoiceUrl(String cpVoiceUrl) {
            this.cpVoiceUrl = cpVoiceUrl;
        }

        public ArrayList<ChatDynamicModel> getDynamicImgs() {
            return dynamicImgs;
        }

        public void setDynamicImgs(ArrayList<ChatDynamicModel> dynamicImgs) {
            this.dynamicImgs = dynamicImgs;
        }

        public ArrayList<ChatSkillModel> getUserSkills() {
            return userSkills;
        }

        public void setUserSkills(ArrayList<ChatSkillModel> userSkills) {
            this.userSkills = userSkills;
        }
    }
}
