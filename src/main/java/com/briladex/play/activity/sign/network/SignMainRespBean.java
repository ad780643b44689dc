/*
 * Response whose data describes one sign-in activity: its id, title, start and end times, rule
 * text, sign-in count and the list of days. DataBean is a plain serializable holder with getters
 * and setters. Each element of dates is a SignModel carrying that day's gift and state.
 */
package com.briladex.play.activity.sign.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Sign-in activity page: title, period, rule and the day list.
 */
public class SignMainRespBean extends BaseRespBean<SignMainRespBean.DataBean> {

    private static final long serialVersionUID = 1L;


    /**
     * Nested static class, so it can be built and serialized without an outer response.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int activityId;
        private String title;
        /**
         * Start and end are longs; no unit or time zone is fixed here.
         */
        private long startTime;
        private long endTime;
        private String ruleContent;
        /**
         * Stored as given and never checked against the states in dates.
         */
        private int signInCount;
        /**
         * Returned as the stored list; may be null if it was never set.
         */
        private ArrayList<SignModel> dates;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getRuleContent() {
            return ruleContent;
        }

        public void setRuleContent(String ruleContent) {
            this.ruleContent = ruleContent;
        }

        public int getSignInCount() {
            return signInCount;
        }

        public void setSignInCount(int signInCount) {
            this.signInCount = signInCount;
        }

        public ArrayList<SignModel> getDates() {
            return dates;
        }

        public void setDates(ArrayList<SignModel> dates) {
            this.dates = dates;
        }
    }
}
