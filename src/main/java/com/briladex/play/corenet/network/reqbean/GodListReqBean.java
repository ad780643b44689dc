/*
 * Paging request for the companions of one skill, narrowed by an int gender filter.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the companions offering a skill; toUid names a companion to leave out or target.
 */
public class GodListReqBean extends BaseReqBean {

    private static final long serialVersionUID = 6933682131406392934L;

    private int skillId;
    private long toUid;
    /**
     * current selects the page and pageSize its length. Both stay 0 unless set, so a caller sets
     * them for every page it loads.
     */
    private int current;
    private int pageSize;
    /**
     * An int filter value that is sent as 0 if it is never set.
     */
    private int gender;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
