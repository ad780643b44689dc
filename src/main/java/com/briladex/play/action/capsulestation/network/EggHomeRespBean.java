/*
 * Response of the home call, with a DataBean inside the shared BaseRespBean wrapper. DataBean is a
 * plain serializable holder with no logic: start and end times, sharing texts and link, rule and
 * notice texts, the user's avatar and title, two gift lists, broadcast entries, the available draw
 * options and a coin balance. Each accessor reads or writes exactly one field.
 */
package com.briladex.play.action.capsulestation.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class EggHomeRespBean extends BaseRespBean<EggHomeRespBean.DataBean> {

    /**
     * It implements Serializable, so Java serialization of a DataBean also needs every element
     * type in its lists to be serializable, or writing it throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Both times are raw long values copied from the response; nothing here converts their
         * unit or checks that endTime comes after startTime.
         */
        private long startTime;
        private long endTime;
        private String shareTitle;
        private String shareContent;
        private String shareIcon;
        private String shareLink;
        private String roleText;
        private String notice;
        private String avatarUrl;
        private String userTitle;
        /**
         * newDialog and rewardsList use the same CsGiftModel type that CsGiftAdapter renders, so
         * either list can be handed to that adapter through setGifts.
         */
        private ArrayList<CsGiftModel> newDialog;
        private ArrayList<CsGiftModel> rewardsList;   //礼物列表
        private ArrayList<BroadModel> broadcast;
        /**
         * Each LotterieModel carries an int lotteryType of the same type that loadRandom takes,
         * together with its coin value and button text.
         */
        private ArrayList<LotterieModel> lotteries;
        /**
         * coinBalance is a long while LotterieModel.coinValue is an int, so a comparison between
         * them widens the int to long first.
         */
        private long coinBalance;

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
