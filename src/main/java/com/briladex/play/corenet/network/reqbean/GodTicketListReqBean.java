/*
 * Paging request keyed by a long coupon id.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the companions a coupon can be used with.
 */
public class GodTicketListReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1091646532857313515L;

    private long ticketId;
    /**
     * current and pageSize page through the list; both are 0 until set, so a caller sets both
     * before each page request.
     */
    private int current;
    private int pageSize;

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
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
