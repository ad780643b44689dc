/*
 * Per-user game entry holding a type, the user's uid, nickname, avatar, head frame and bubble, a
 * number and a list of display tags. Every field is public and also has accessors, so code may
 * read or write either way; both reach the same storage.
 */
package com.briladex.play.chatroom.model;

import com.briladex.play.common.model.TableModel;
import java.io.Serializable;
import java.util.ArrayList;

public class BaseGameModel implements Serializable {
    public int type;
    public long uid;
    public String nickName;
    public String avatarUrl;
    public String headFrame;
    public String bubble;
    /**
     * Plain int with no bounds; zero or negative values are stored as given.
     */
    public int num;
    /**
     * The same list reference is shared through the getter and the public field alike; it is null
     * until set.
     */
    public ArrayList<TableModel> showTags;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }
}
