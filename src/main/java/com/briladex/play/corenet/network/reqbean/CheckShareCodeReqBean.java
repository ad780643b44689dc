package com.briladex.play.corenet.network.reqbean;

/**
 * Checks a share code read from the clipboard; operType says what the check is for.
 */
public class CheckShareCodeReqBean extends BaseReqBean {

    private static final long serialVersionUID = -5129869423993444478L;

    private String code;
    private int operType;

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
