/*
 * Generic paging request that carries both current and currentPage, plus pageSize and virtualId;
 * all are ints that default to 0.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of a list; some lists count pages with current, some with currentPage.
 */
public class PageBean extends BaseReqBean {

    private static final long serialVersionUID = -8177705773924056726L;

    /**
     * current and currentPage are separate fields that are never kept in step, so a caller must
     * set the one its list reads, and the other stays 0.
     */
    private int current;
    private int currentPage;
    private int pageSize;
    private int virtualId;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }
}
