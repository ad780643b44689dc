/*
 * Request bean bundling the first profile values in one call: avatar url, nickname, int gender,
 * birthday and star sign.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Sets up the profile of a new user.
 */
public class UserInitReqBean extends BaseReqBean {

    private static final long serialVersionUID = 7556895061004328898L;

    /**
     * The field names match those in ModifyAvatarReqBean, ModifyNicknameReqBean,
     * ModifyGenderReqBean and ModifyAgeReqBean; gender defaults to 0 and the strings to null until
     * set.
     */
    private String avatarUrl;
    private String nickName;
    private int gender;
    private String birthday;
    private String starSign;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStarSign() {
        return starSign;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
    }
}
