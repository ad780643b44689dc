/*
 * Carries a gift ranking answer whose DataBean payload groups the ranked list, the top user, the
 * rule lines and two server timestamps. Every field stays null or 0 until its setter fills it. The
 * getters hand back the stored list and array themselves, not copies.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.chatroom.giftrank.GiftRankListModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The gift ranking of a room or of all rooms: the ranked users, the user on top, the rules and
 * the times (server milliseconds) the ranking ends and was made.
 */
public class GiftRankAllRespBean extends BaseRespBean<GiftRankAllRespBean.DataBean> {

    private static final long serialVersionUID = -6442869062967868696L;

    /**
     * DataBean implements Serializable, so the payload can be serialized along with the outer
     * bean.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 685565535921101420L;

        /**
         * content and champion share one model type, and nothing here guarantees that champion
         * also appears inside content.
         */
        private ArrayList<GiftRankListModel> content;
        private GiftRankListModel champion;
        private String[] rules;
        /**
         * Both times come from the same answer, so endTime 90000 with currTime 30000 leaves 60000
         * ms regardless of the device clock.
         */
        private long endTime;
        private long currTime;

        public ArrayList<GiftRankListModel> getContent() {
            return content;
        }

        public void setContent(ArrayList<GiftRankListModel> content) {
            this.content = content;
        }

        public GiftRankListModel getChampion() {
            return champion;
        }

        public void setChampion(GiftRankListModel champion) {
            this.champion = champion;
        }

        public String[] getRules() {
            return rules;
        }

        public void setRules(String[] rules) {
            this.rules = rules;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getCurrTime() {
            return currTime;
        }

        public void setCurrTime(long currTime) {
            this.currTime = currTime;
        }
    }
}
