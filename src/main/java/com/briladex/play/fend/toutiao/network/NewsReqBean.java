/*
 * Serves two requests with one bean: an upload fills data with fetched NewsDataBean items, while a
 * page request fills current, pageSize and optionally sourceId. Fields left unset keep their
 * defaults, which are null for data and sourceId and 0 for the two ints.
 */
package com.briladex.play.fend.toutiao.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

/**
 * Upload of fetched news, or a page request of the stored news.
 */
public class NewsReqBean extends BaseReqBean {

    /**
     * Declared as an ArrayList rather than a List, so callers must pass that concrete type.
     */
    private ArrayList<NewsDataBean> data;
    private int current;
    private int pageSize;
    private Integer sourceId;

    public ArrayList<NewsDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<NewsDataBean> data) {
        this.data = data;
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

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }
}
