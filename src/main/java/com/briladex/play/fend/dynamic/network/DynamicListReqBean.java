/*
 * Holds the paging parameters of a feed request and the uid whose posts are wanted, with plain
 * accessors only.
 */
package com.briladex.play.fend.dynamic.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Page request of the dynamics feed; visitUid set for one user's posts.
 */
public class DynamicListReqBean extends BaseReqBean {

    private int current;
    private int pageSize;
    /**
     * A primitive long, so it reads 0 when never set, and the request cannot tell "not set" apart
     * from uid 0.
     */
    private long visitUid;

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

    public long getVisitUid() {
        return visitUid;
    }

    public void setVisitUid(long visitUid) {
        this.visitUid = visitUid;
    }
}
