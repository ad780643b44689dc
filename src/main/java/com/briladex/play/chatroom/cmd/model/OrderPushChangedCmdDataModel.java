/*
 * Holds one skill id and its point number as read from the command data.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

/**
 * 订单下放变更通知 (cmd 10022910): new point count of a skill. Posted empty on the EventBus too,
 * just to make the order-push counters reload.
 */
public class OrderPushChangedCmdDataModel extends BaseCmdDataModel {

    private long skillId;
    /**
     * When the model is posted empty, this and skillId keep their default 0, so a subscriber
     * cannot tell a real zero from the bare reload signal.
     */
    private int pointNum;

    public long getSkillId() {
        return skillId;
    }

    public void setSkillId(long skillId) {
        this.skillId = skillId;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }
}
