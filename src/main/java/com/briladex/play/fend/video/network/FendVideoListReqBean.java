/*
 * Carries the paging arguments of a video-list request: page number, page size and an optional
 * source filter.
 */
package com.briladex.play.fend.video.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Page request of the video list.
 */
public class FendVideoListReqBean extends BaseReqBean {

    private int current;
    private int pageSize;
    /**
     * Boxed so it can stay null when no source filter is wanted, while the two ints default to 0.
     */
    private Integer sourceId;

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

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }
}
