/*
 * Serializable value object carrying three ints of paging state; it does no arithmetic, so callers
 * work out page counts or whether more pages remain themselves.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * Paging state of a list answer.
 */
public class PaginationModel implements Serializable {

    private static final long serialVersionUID = -3001128294057476838L;

    /**
     * All three stay 0 until set, and nothing checks that current stays inside the range implied
     * by total and pageSize.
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
