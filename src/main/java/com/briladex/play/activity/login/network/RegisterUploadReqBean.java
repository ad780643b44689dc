/*
 * Request sent with a token, carrying nickname, gender, an avatar string and a list of tag ids.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import java.util.ArrayList;

public class RegisterUploadReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    /**
     * The token is held as given; the bean does not check it.
     */
    private String token;
    private String nickname;
    private int gender;
    private String avatar;
    private ArrayList<Integer> tagIds;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ArrayList<Integer> getTagIds() {
        return tagIds;
    }

    /**
     * Stores the caller's list itself; tagIds stays null if never set, unlike gender, which starts
     * at 0.
     */
    public void setTagIds(ArrayList<Integer> tagIds) {
        this.tagIds = tagIds;
    }
}
