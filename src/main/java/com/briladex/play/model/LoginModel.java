/*
 * Holds the account fields one login returns as plain stored values: a long uid, profile text,
 * ints for gender, vip level and card state, and several token strings. No method checks, derives
 * or hides any field. The getters return the tokens and the card number as stored, and no field is
 * transient, so the serialized form carries them too.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * The account a login returns: ids, profile, identity state and the IM/voice tokens.
 */
public class LoginModel implements Serializable {

    /**
     * Changing this value makes previously serialized LoginModel objects fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1310838094483202876L;

    /**
     * A long, so ids beyond the int range are kept; it is 0 until set.
     */
    private long uid;
    private String phoneNumber;
    private String nickname;
    private String avatarUrl;
    private String headFrame;
    private int gender;
    private int vipLevel;
    private String realName;
    private String idcard;
    /**
     * A bare int stored next to realName and idcard, with no link kept between them, so setting
     * the card text does not change this state.
     */
    private int idcardState;
    /**
     * authToken and the token strings below are plain Strings; being non-transient, they are
     * written by Java serialization along with everything else.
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

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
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

    public int getIdcardState() {
        return idcardState;
    }

    public void setIdcardState(int idcardState) {
        this.idcardState = idcardState;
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
