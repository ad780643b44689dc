/*
 * Request body carrying the user id and an optional skill filter.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Request of a user's skill cards, optionally of one skill, and of the games info.
 */
public class SkillCardReqBean extends BaseReqBean {

    private long uid;
    /**
     * A boxed Integer, so the filter can stay null when no single skill is asked for.
     */
    private Integer skillId;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Integer getSkillId() {
        return skillId;
    }

    public void setSkillId(Integer skillId) {
        this.skillId = skillId;
    }
}
