/*
 * Request body for a chat-room report, carrying the reported room's id in reportRoom and the
 * chosen reason text; they stay 0 and null until set.
 */
package com.briladex.play.chatroom.report;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatRoomReportReqBean extends BaseReqBean {

    private long reportRoom;
    private String reason;

    public long getReportRoom() {
        return reportRoom;
    }

    public void setReportRoom(long reportRoom) {
        this.reportRoom = reportRoom;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
