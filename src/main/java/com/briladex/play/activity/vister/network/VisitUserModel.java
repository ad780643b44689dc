/*
 * Serializable holder for one visitor. It carries two long ids (uid and lineId), the nickname,
 * avatar and head-frame urls, a list of TableModel tags and the visit time. It holds no logic;
 * getters return the stored values and the stored list itself.
 */
package com.briladex.play.activity.vister.network;

import com.briladex.play.common.model.TableModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A visitor of the current user; time is the visit time.
 */
public class VisitUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long uid;
    /**
     * A separate long from uid; both are kept side by side.
     */
    private long lineId;
    private String nickName;
    private String avatarUrl;
    private String headFrame;
    /**
     * May be null if never set; readers should check before iterating.
     */
    private ArrayList<TableModel> showTags;
    /**
     * A long; the unit is not fixed by this class.
     */
    private long time;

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

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
