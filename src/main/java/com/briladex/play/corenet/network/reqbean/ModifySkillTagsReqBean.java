/*
 * Pairs a skill id with a list of int tag ids on top of BaseReqBean.
 */
package com.briladex.play.corenet.network.reqbean;

import java.util.ArrayList;

public class ModifySkillTagsReqBean extends BaseReqBean {


    private int skillId;

    /**
     * The setter keeps the caller's ArrayList itself, so changes made to it afterwards show up in
     * the request.
     */
    private ArrayList<Integer> skillTags;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public ArrayList<Integer> getSkillTags() {
        return skillTags;
    }

    public void setSkillTags(ArrayList<Integer> skillTags) {
        this.skillTags = skillTags;
    }
}
