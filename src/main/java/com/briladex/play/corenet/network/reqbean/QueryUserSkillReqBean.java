/*
 * Request bean naming a user, an activity and a skill, all as longs that stay 0 until set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the skills of a user in an activity.
 */
public class QueryUserSkillReqBean extends BaseReqBean {

    private static final long serialVersionUID = 2130843010263130788L;

    private long uid;
    private long activityId;
    /**
     * skillId is a long here, while other request beans such as OrderCommentReqBean hold it as an
     * int.
     */
    private long skillId;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getSkillId() {
        return skillId;
    }

    public void setSkillId(long skillId) {
        this.skillId = skillId;
    }
}
