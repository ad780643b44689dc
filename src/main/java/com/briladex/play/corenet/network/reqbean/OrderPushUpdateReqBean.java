/*
 * Request bean carrying the same id and roomId pair as OrderPushFinishReqBean, plus the new
 * skillId, gender and free-text demand for the pushed order.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes a pushed (dispatched) order in a room.
 */
public class OrderPushUpdateReqBean extends BaseReqBean {

    private static final long serialVersionUID = -7637937558236152653L;

    /**
     * Each field changes only through its own setter; any field left unset keeps its default, 0
     * for the numbers and null for demand.
     */
    private long id;
    private long roomId;
    private int skillId;
    private int gender;
    private String demand;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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
