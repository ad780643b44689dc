/*
 * Request bean holding the home list filters (skill, price, sex, age range, level) together with
 * the paging pair current and pageSize, each a plain int set on its own.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the home list with its filters.
 */
public class HomePageReqBean extends BaseReqBean {

    private static final long serialVersionUID = 2107695791141165331L;

    private int skillId;
    private int price;
    private int sex;
    /**
     * The age bounds are two separate ints that are never compared or clamped here, so a caller
     * wanting a real range must keep minAge at or below maxAge itself.
     */
    private int minAge;
    private int maxAge;
    private int level;
    /**
     * current picks the page and pageSize the rows per page; like every int field here, both stay
     * 0 unless set.
     */
    private int current;
    private int pageSize;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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
