/*
 * Describes the payload returned by the getUserInfo call. DataBean gathers a status code, several
 * gold amounts, the first-place and continuity users' names and avatars, share texts, current and
 * previous-day user counts, a countdown and the system time. The outer class sets DataBean as
 * BaseDataEntity's type argument. There is no logic: each field has a getter and setter that read
 * or write it unchanged.
 */
package com.briladex.play.action.goldsign.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.io.Serializable;

/**
 * This is the item type of GoldSignService.getUserInfo, so the fields below are what subscribers
 * to GoldSignPresenter.loadUserInfo receive.
 */
public class GoldSignRespBean extends BaseDataEntity<GoldSignRespBean.DataBean> {





    /**
     * Serializable with no explicit serialVersionUID, so the JVM derives one from the field set,
     * and any field change makes earlier serialized forms unreadable. Every member is a primitive
     * or a String, so nothing nested has to be Serializable.
     */
    public static class DataBean implements Serializable {
        /**
         * As an int, a missing value reads as 0, the same as the first code listed beside it; the
         * class never checks that a value lies within the listed codes.
         */
        private int status;//0 独享 1 领取  2 自己领取 3 谢谢参与 4平分
        /**
         * firstGold, showGold and userGetAllGold are doubles, while showSigninGold below is a
         * long, so only the double fields can hold fractional amounts.
         */
        private double firstGold;
        private double showGold;
        private double userGetAllGold;  //我一共领取的金币
        private long showSigninGold;
        /**
         * Nicknames and avatars come in pairs, one for the first-place user and one for the
         * continuity user; each String stays null if never set.
         */
        private String firstUseravatarUrl;
        private String firstUsernickName;
        private String continuitynickName;
        private String continuityavatarUrl;
        private String shareTitle; //分享标题
        private String shareContent; //分享内容
        private String shareLink;  //分享连接
        private String imgIcon;// 首页那个猫耳耳图片
        private String showText;//显示提示文字
        private int  continuityUidDay; //得到红包天数
        private int  continuityNumber; //第一名连续天数
        /**
         * signinCount and signinCountAll are set separately; nothing here derives one from the
         * other or checks how they relate.
         */
        private int  signinCount; //签到次数 包括机器人
        private int  signinCountAll;//真实签到次数
        /**
         * Kept as a String, unlike the numeric countDownTime and sysTime, so any formatting or
         * parsing happens outside this class.
         */
        private String showSigninTime;
        /**
         * countDownTime and sysTime are longs with no stated unit; both read 0 if never set.
         */
        private long countDownTime;//倒计时
        private int allUser;//一共多少用户
        /**
         * yesterdayUser and yesterdayUserAll are set independently, and nothing here ties them to
         * allUser or to each other.
         */
        private int yesterdayUser;
        private int yesterdayUserAll;
        private long sysTime;//系统时间
        public int getYesterdayUserAll() {
            return yesterdayUserAll;
        }

        public void setYesterdayUserAll(int yesterdayUserAll) {
            this.yesterdayUserAll = yesterdayUserAll;
        }
        public int getContinuityNumber() {
            return continuityNumber;
        }

        public void setContinuityNumber(int continuityNumber) {
            this.continuityNumber = continuityNumber;
        }

        public long getCountDownTime() {
            return countDownTime;
        }

        public void setCountDownTime(long countDownTime) {
            this.countDownTime = countDownTime;
        }

        public int getAllUser() {
            return allUser;
        }

        public void setAllUser(int allUser) {
            this.allUser = allUser;
        }

        public String getShowSigninTime() {
            return showSigninTime;
        }

        public void setShowSigninTime(String showSigninTime) {
            this.showSigninTime = showSigninTime;
        }

        public double getShowGold() {
            return showGold;
        }

        public void setShowGold(double showGold) {
            this.showGold = showGold;
        }

        public long getShowSigninGold() {
            return showSigninGold;
        }

        public void setShowSigninGold(long showSigninGold) {
            this.showSigninGold = showSigninGold;
        }

        public int getYesterdayUser() {
            return yesterdayUser;
        }

        public void setYesterdayUser(int yesterdayUser) {
            this.yesterdayUser = yesterdayUser;
        }

        public long getSysTime() {
            return sysTime;
        }

        public void setSysTime(long sysTime) {
            this.sysTime = sysTime;
        }

        public String getFirstUsernickName() {
            return firstUsernickName;
        }

        public void setFirstUsernickName(String firstUsernickName) {
            this.firstUsernickName = firstUsernickName;
        }

        public String getFirstUseravatarUrl() {
            return firstUseravatarUrl;
        }

        public void setFirstUseravatarUrl(String firstUseravatarUrl) {
            this.firstUseravatarUrl = firstUseravatarUrl;
        }

        public String getContinuitynickName() {
            return continuitynickName;
        }

        public void setContinuitynickName(String continuitynickName) {
            this.continuitynickName = continuitynickName;
        }

        public String getContinuityavatarUrl() {
            return continuityavatarUrl;
        }

        public void setContinuityavatarUrl(String continuityavatarUrl) {
            this.continuityavatarUrl = continuityavatarUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getFirstGold() {
            return firstGold;
        }

        public void setFirstGold(double firstGold) {
            this.firstGold = firstGold;
        }

        public int getContinuityUidDay() {
            return continuityUidDay;
        }

        public void setContinuityUidDay(int continuityUidDay) {
            this.continuityUidDay = continuityUidDay;
        }

        public int getSigninCount() {
            return signinCount;
        }

        public void setSigninCount(int signinCount) {
            this.signinCount = signinCount;
        }

        public int getSigninCountAll() {
            return signinCountAll;
        }

        public void setSigninCountAll(int signinCountAll) {
            this.signinCountAll = signinCountAll;
        }

        public double getUserGetAllGold() {
            return userGetAllGold;
        }

        public void setUserGetAllGold(double userGetAllGold) {
            this.userGetAllGold = userGetAllGold;
        }

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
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

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public String getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(String imgIcon) {
            this.imgIcon = imgIcon;
        }
    }
}
