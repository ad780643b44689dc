/*
 * Paged request for a room's gifts of the day: a room id plus the page number current and the page
 * size.
 */
package com.briladex.play.chatroom.gift;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class TodayGiftReqBean extends BaseReqBean {
    private long roomId;
    private int current;
    /**
     * Both paging ints start at 0, so a caller that forgets them sends 0 for each.
     */
    private int pageSize;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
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
