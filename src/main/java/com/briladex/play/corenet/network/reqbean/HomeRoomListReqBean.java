/*
 * Request bean pairing a room type with the paging fields current and pageSize, all plain ints
 * that default to 0.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the home room list of a room type.
 */
public class HomeRoomListReqBean extends BaseReqBean {

    private static final long serialVersionUID = -4229156558131926453L;

    private int roomType;
    /**
     * Paging here uses the name current, as HomePageReqBean does, not the currentPage name that
     * UserSearchReqBean and VisitListReqBean use.
     */
    private int current;
    private int pageSize;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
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
