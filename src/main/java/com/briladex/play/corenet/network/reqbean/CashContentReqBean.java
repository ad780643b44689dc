/*
 * Adds one int virtualId to BaseReqBean, with a plain getter and setter; it is zero until set.
 */
package com.briladex.play.corenet.network.reqbean;

public class CashContentReqBean extends BaseReqBean {
    private int virtualId;
    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }
}
