/*
 * Request bean holding only paging, currentPage and pageSize, both 0 until set; it matches the
 * currentPage half of PageBean.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the visitors list.
 */
public class VisitListReqBean extends BaseReqBean {

    private static final long serialVersionUID = 530473886816898396L;

    private int currentPage;
    private int pageSize;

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
}
