/*
 * Medal request naming a target user, a table, a group and a medal by long ids, each 0 until set.
 */
package com.briladex.play.activity.medal.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MedalReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private long targetUid;
    /**
     * The bean checks nothing and holds whatever was set, so each caller decides which ids a call
     * needs.
     */
    private long tableId;
    private long groupId;
    private long medalId;

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getMedalId() {
        return medalId;
    }

    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }
}
