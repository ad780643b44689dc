/*
 * Holds a user's nickname, uid, avatar, role URL, badge name, tips text, identity code and vip
 * level, each behind a getter and setter with no checks.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class NormalV2CmdDataModel implements Serializable {

    /**
     * Same id as JoinCmdDataModel; serialVersionUID is checked per class, so the two do not affect
     * each other.
     */
    private static final long serialVersionUID = 4326842096180072022L;


    private String nickname;
    private String badgeName;
    private String tips;
    private String roleUrl;
    private String avatar;
    /**
     * identity, vipLevel and uid default to 0, and the strings to null, when a value is never set.
     */
    private int identity;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    private int vipLevel;

    public String getRoleUrl() {
        return roleUrl;
    }

    public void setRoleUrl(String roleUrl) {
        this.roleUrl = roleUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    private long uid;

}
