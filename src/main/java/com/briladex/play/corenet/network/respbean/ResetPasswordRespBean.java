/*
 * Wraps the answer to a password reset in a DataBean of account fields: ids, profile data,
 * identity data and several tokens. Nothing here validates or derives anything. Each setter stores
 * its value and each getter returns it unchanged, and unset fields stay 0 or null, so callers must
 * check the ones they rely on.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The account after the password reset, as after a login.
 */
public class ResetPasswordRespBean extends BaseRespBean<ResetPasswordRespBean.DataBean> {

    private static final long serialVersionUID = -2563962076326560702L;

    public static class DataBean implements Serializable {

        /**
         * Changing this fixed value makes older serialized DataBean instances fail to deserialize.
         */
        private static final long serialVersionUID = 5566158697310145319L;

        /**
         * uid and lineId are longs, so ids past the int range, such as 3000000000, still fit, and
         * an unset one reads 0.
         */
        private long uid;
        private long lineId;
        /**
         * phoneNumber is a String, not a number, so leading zeros and a plus sign survive.
         */
        private String phoneNumber;
        private String nickname;
        private String avatarUrl;
        /**
         * gender is an int code whose meanings are defined elsewhere, and 0 is also the unset
         * value.
         */
        private int gender;
        /**
         * realName and idcard are plain Strings taken as sent, with no format check.
         */
        private String realName;
        private String idcard;
        /**
         * authToken, yxToken and zegoAccount are opaque strings kept exactly as sent, and this
         * bean never checks or refreshes them.
         */
        private String authToken;
        private String yxAccid;
        private String yxToken;
        private String zegoAccount;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getLineId() {
            return lineId;
        }

        public void setLineId(long lineId) {
            this.lineId = lineId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getAuthToken() {
            return authToken;
        }

        public void setAuthToken(String authToken) {
            this.authToken = authToken;
        }

        public String getYxAccid() {
            return yxAccid;
        }

        public void setYxAccid(String yxAccid) {
            this.yxAccid = yxAccid;
        }

        public String getYxToken() {
            return yxToken;
        }

        public void setYxToken(String yxToken) {
            this.yxToken = yxToken;
        }

        public String getZegoAccount() {
            return zegoAccount;
        }

        public void setZegoAccount(String zegoAccount) {
            this.zegoAccount = zegoAccount;
        }
    }
}
