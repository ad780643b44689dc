/*
 * Paged request for one user's gifts: uid plus the page index current and pageSize, all 0 until
 * set.
 */
package com.briladex.play.activity.giftwall;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class GiftWallReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private long uid;
    private int current;
    private int pageSize;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        // The page index is named current here but currentPage in FollowFansReqBean, so the two
        // beans are not interchangeable.
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
