/*
 * Carries a long room id, an int skill id, an int gender code and a demand text on top of
 * BaseReqBean.
 */
package com.briladex.play.corenet.network.reqbean;

public class OrderPushReqBean extends BaseReqBean {

    private long roomId;
    private int skillId;
    /**
     * gender is kept as an int code, zero by default, and passed on unchanged.
     */
    private int gender;
    private String demand;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }
}
