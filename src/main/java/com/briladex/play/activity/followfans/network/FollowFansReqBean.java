/*
 * Paging request holding a page number and a page size, both 0 until set.
 */
package com.briladex.play.activity.followfans.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class FollowFansReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private int currentPage;
    private int pageSize;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The bean checks neither value, so callers must set both before the request is used.
     */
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
