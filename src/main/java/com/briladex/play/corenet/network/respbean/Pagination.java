/*
 * Holds three plain ints, current, pageSize and total, with no checks on their range or on how
 * they relate.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * Paging state of a ResultData list.
 */
public class Pagination implements Serializable {

    private static final long serialVersionUID = 6509770862154318330L;

    /**
     * All three start at 0 until set, so a caller dividing by pageSize must first check that it is
     * not 0.
     */
    private int current;
    private int pageSize;
    private int total;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
