/*
 * Request bean naming a user by long uid and a skill by int skillId, plus the current/pageSize
 * paging pair.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the comments on a skill of a user.
 */
public class OrderCommentReqBean extends BaseReqBean {

    private static final long serialVersionUID = 6211031874077657444L;

    /**
     * uid is a long but skillId is an int, so a caller holding a long skill id, as in
     * QueryUserSkillReqBean, must cast it before calling setSkillId.
     */
    private long uid;
    private int skillId;
    private int current;
    private int pageSize;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
