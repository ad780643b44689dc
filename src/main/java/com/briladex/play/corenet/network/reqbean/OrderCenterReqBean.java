/*
 * Request bean combining an int status filter, the taking flag and the current/pageSize paging
 * pair.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the order list; taking selects the orders taken instead of the orders placed.
 */
public class OrderCenterReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1588928407736049894L;

    /**
     * status is passed through as an int code and defaults to 0; what each code means is not
     * decided here.
     */
    private int status;
    /**
     * taking is a primitive boolean, so a bean whose setter was never called holds false and
     * selects the orders placed.
     */
    private boolean taking;
    private int current;
    private int pageSize;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTaking() {
        return taking;
    }

    public void setTaking(boolean taking) {
        this.taking = taking;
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
