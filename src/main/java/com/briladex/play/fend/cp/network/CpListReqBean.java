/*
 * Holds the paging parameters and an optional gender filter of a list request, with plain
 * accessors only.
 */
package com.briladex.play.fend.cp.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Page request of the CP square; gender null for everyone.
 */
public class CpListReqBean extends BaseReqBean {

    /**
     * Boxed so that null can be sent, while the primitive paging fields below read 0 until set.
     */
    private Integer gender;
    /**
     * Nothing here checks the range of the page number or page size; both are whatever the caller
     * set.
     */
    private int current;
    private int pageSize;

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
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
