/*
 * Carries three int request parameters, current, pageSize and roomType, on top of whatever
 * BaseReqBean holds. Each starts at 0 and keeps that value until its setter runs.
 */
package com.briladex.play.fortune;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Page request for the fortune float list.
 */
public class FortuneFloatReqBean extends BaseReqBean {

    /**
     * This is 0 until set, so a request sent without calling setCurrent carries 0 here.
     */
    private int current;
    private int pageSize;
    private int roomType;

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

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
