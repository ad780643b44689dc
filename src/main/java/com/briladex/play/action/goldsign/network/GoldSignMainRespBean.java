/*
 * Holds the decoded payload of a gold sign-in main response. DataBean carries the share texts,
 * rule and notice strings, the user's avatar, title and coin balance, the gift, broadcast and
 * prize lists, and a start and end time. The outer class sets DataBean as the type argument of
 * BaseRespBean. Every member is a plain field with a getter and setter, so nothing is validated or
 * derived, and values read back exactly as they were set.
 */
package com.briladex.play.action.goldsign.network;

import com.briladex.play.action.capsulestation.network.BroadModel;
import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.action.capsulestation.network.LotterieModel;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adds no members of its own; its only role is fixing BaseRespBean's payload type to DataBean.
 */
public class GoldSignMainRespBean extends BaseRespBean<GoldSignMainRespBean.DataBean> {

    /**
     * Implements Serializable with no serialVersionUID, so Java computes one from the class shape,
     * and adding, removing or retyping a field changes it. Serializing an instance also needs
     * every CsGiftModel, BroadModel and LotterieModel held in the lists to be Serializable, or
     * writing fails with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private String shareTitle; //分享标题
        private String shareContent;//分享内容
        private String shareIcon;//分享图标
        private String roleText;//规则
        private String notice;//通知
        private String avatarUrl;//用户头像
        private String userTitle;//用户称号
        /**
         * Whole-number balance held as a long; it reads 0 when never set, which looks the same as
         * a real zero balance.
         */
        private long coinBalance;//用户金币
        private String shareLink; //分享链接
        /**
         * Has the same CsGiftModel element type as rewardsList; like every list field here, it
         * stays null rather than empty when never set.
         */
        private ArrayList<CsGiftModel> newDialog;
        private ArrayList<CsGiftModel> rewardsList;
        private ArrayList<BroadModel> broadcast;//广播
        private ArrayList<LotterieModel> lotteries;//奖品

        /**
         * startTime and endTime have no stated unit and no ordering check in this class; both read
         * 0 when absent.
         */
        private long startTime;
        private long endTime;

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

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public String getRoleText() {
            return roleText;
        }

        public void setRoleText(String roleText) {
            this.roleText = roleText;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getUserTitle() {
            return userTitle;
        }

        public void setUserTitle(String userTitle) {
            this.userTitle = userTitle;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this bean;
         * the list setters likewise keep the caller's own list.
         */
        public ArrayList<CsGiftModel> getNewDialog() {
            return newDialog;
        }

        public void setNewDialog(ArrayList<CsGiftModel> newDialog) {
            this.newDialog = newDialog;
        }

        public ArrayList<CsGiftModel> getRewardsList() {
            return rewardsList;
        }

        public void setRewardsList(ArrayList<CsGiftModel> rewardsList) {
            this.rewardsList = rewardsList;
        }

        public ArrayList<BroadModel> getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(ArrayList<BroadModel> broadcast) {
            this.broadcast = broadcast;
        }

        public ArrayList<LotterieModel> getLotteries() {
            return lotteries;
        }

        public void setLotteries(ArrayList<LotterieModel> lotteries) {
            this.lotteries = lotteries;
        }

        public long getCoinBalance() {
            return coinBalance;
        }

        public void setCoinBalance(long coinBalance) {
            this.coinBalance = coinBalance;
        }
    }


}
