/*
 * Request body for the two dispatch-order calls: an order id plus either a starts value or a
 * suggestion text. startDispatch fills starts, suggestDispatch fills suggest, and the other field
 * keeps its default (0 or null).
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class StartReqBean extends BaseReqBean {

    private long orderId;
    private int starts;
    private String suggest;

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getStarts() {
        return starts;
    }

    public void setStarts(int starts) {
        this.starts = starts;
    }

}
