/*
 * Request body for fetching one tab's content, carrying the tab ID that fetchContent sets.
 */
package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * 栏目请求实体
 */
public class TabReqBean extends BaseReqBean {
    private long tabId; //标签ID

    public long getTabId() {
        return tabId;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }
}
