/*
 * Serializable profile record for one user that adds a chat account id, a head frame, and province
 * and city to the basic fields, with no logic of its own.
 */
package com.briladex.play.recommend.network;

import java.io.Serializable;

public class UserModel implements Serializable {

    /**
     * With a fixed serialVersionUID, added or removed fields still deserialize, and any field
     * absent from the stored data keeps its default value.
     */
    private static final long serialVersionUID = 1L;

    private long uid;
    /**
     * yxAccId is a separate String account id kept beside the long uid; this class does not link
     * the two.
     */
    private String yxAccId;
    private String nickname;
    private String avatarUrl;
    private String headFrame;
    private int gender;
    private String birthday;
    /**
     * province and city are independent strings; nothing checks that the city belongs to the
     * province.
     */
    private String province;
    private String city;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getYxAccId() {
        return yxAccId;
    }

    public void setYxAccId(String yxAccId) {
        this.yxAccId = yxAccId;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
