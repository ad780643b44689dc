/*
 * Paging request bean that adds two ints, current and pageSize, to BaseReqBean. Neither is
 * checked, so both stay 0 until set.
 */
package com.briladex.play.chatroom.tab.view.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatRoomReqBean extends BaseReqBean {
    private int current;
    private int pageSize;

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
