/*
 * Carries the invite-page payload returned by RebateService.requestHome and delivered to the
 * callback of RebatePresenter.loadHome. DataBean pairs three income totals with invite data: a
 * broadcast list, an invite count, a share link and an invite code. Each is a plain field behind a
 * getter and setter with no checks or conversion.
 */
package com.briladex.play.activity.rebate.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RebateRespBean extends BaseRespBean<RebateRespBean.DataBean> {
    public static class DataBean implements Serializable {
        private double onRoad; //待入账
        private double got; //已入账
        private double totalIncome; //累计收益

        public double getOnRoad() {
            return onRoad;
        }

        public void setOnRoad(double onRoad) {
            this.onRoad = onRoad;
        }

        public double getGot() {
            return got;
        }

        public void setGot(double got) {
            this.got = got;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(double totalIncome) {
            this.totalIncome = totalIncome;
        }

        /**
         * Returns the stored list itself rather than a copy, so a caller's changes to it show up
         * in this bean.
         */
        public ArrayList<BroadcastModel> getBroadcasts() {
            return broadcasts;
        }

        public void setBroadcasts(ArrayList<BroadcastModel> broadcasts) {
            this.broadcasts = broadcasts;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        /**
         * These invite fields are declared after the accessors that use them. broadcasts and the
         * two strings are null unless set.
         */
        private ArrayList<BroadcastModel> broadcasts;
        private int inviteCount;
        private String shareUrl;
        private String inviteCode;


    }
}
