/*
 * Holds one comment's author display fields, its score, text and time, and two string lists. Every
 * getter returns the stored reference and every setter replaces it, with no copying or checks.
 */
package com.briladex.play.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a skill: who wrote it, the score, the text, the pictures and the tags.
 */
public class CommentModel implements Serializable {

    private static final long serialVersionUID = -7386935788173952137L;

    private String nickName;
    private String avatar;
    private String headFrame;
    private int vipLevel;
    /**
     * This is a float, so a fractional score such as 4.5 is kept exactly; nothing limits its
     * range.
     */
    private float score;
    private String evalContent;
    /**
     * A long kept as set, not turned into a date here; it is 0 until set.
     */
    private long evalTime;
    /**
     * Both lists stay null until set, and the getters do not swap null for an empty list, so
     * readers must check before iterating.
     */
    private ArrayList<String> imageList;
    private ArrayList<String> tagList;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getEvalContent() {
        return evalContent;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }

    public long getEvalTime() {
        return evalTime;
    }

    public void setEvalTime(long evalTime) {
        this.evalTime = evalTime;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }
}
