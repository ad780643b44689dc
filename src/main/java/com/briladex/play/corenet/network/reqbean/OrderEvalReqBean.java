/*
 * Carries an evaluation of one order: star ratings for service, voice and skill, free text, an
 * anonymous flag, a list of picture strings and a list of tag ids.
 */
package com.briladex.play.corenet.network.reqbean;

import java.util.ArrayList;

public class OrderEvalReqBean extends BaseReqBean {

    private long orderId;
    /**
     * The star ratings are plain ints with no range check here, so any value, including zero or a
     * negative one, is passed on as set.
     */
    private int serviceStar;
    private int voiceStar;
    private int skillStar;
    private String evalContent;
    /**
     * anonymous defaults to false, so an evaluation is not anonymous unless setAnonymous(true)
     * runs.
     */
    private boolean anonymous;

    /**
     * Both lists are the caller's own ArrayList instances, stored without copying. They stay null
     * until set, which is a different value from an empty list.
     */
    private ArrayList<String> recordPicList;
    private ArrayList<Integer> tagList;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getServiceStar() {
        return serviceStar;
    }

    public void setServiceStar(int serviceStar) {
        this.serviceStar = serviceStar;
    }

    public int getVoiceStar() {
        return voiceStar;
    }

    public void setVoiceStar(int voiceStar) {
        this.voiceStar = voiceStar;
    }

    public int getSkillStar() {
        return skillStar;
    }

    public void setSkillStar(int skillStar) {
        this.skillStar = skillStar;
    }

    public String getEvalContent() {
        return evalContent;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }

    public ArrayList<String> getRecordPicList() {
        return recordPicList;
    }

    public void setRecordPicList(ArrayList<String> recordPicList) {
        this.recordPicList = recordPicList;
    }

    public ArrayList<Integer> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<Integer> tagList) {
        this.tagList = tagList;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
