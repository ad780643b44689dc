/*
 * Adds to BaseReqBean a long uid, an int virtualId, an alipay string and a virtualValue.
 */
package com.briladex.play.corenet.network.reqbean;

public class ExchanageBean extends BaseReqBean {

    private long uid;

    private int virtualId;

    private String alipay;

    /**
     * virtualValue is held as a String, not a number, so any formatting or parsing happens outside
     * this class.
     */
    private String virtualValue;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }

    public String getVirtualValue() {
        return virtualValue;
    }

    public void setVirtualValue(String virtualValue) {
        this.virtualValue = virtualValue;
    }
}
