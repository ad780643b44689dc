/*
 * Carries a share code together with the uid doing the check; the three fields are independent
 * plain values, and this class does not check them.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Checks a share code read from the clipboard; operType says what the check is for.
 */
public class CheckShareCodeReqBean extends BaseReqBean {

    private static final long serialVersionUID = -5129869423993444478L;

    private long uid;
    private String code;
    /**
     * If left unset, operType is sent as 0, so any other kind of check needs an explicit
     * setOperType call.
     */
    private int operType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }
}
