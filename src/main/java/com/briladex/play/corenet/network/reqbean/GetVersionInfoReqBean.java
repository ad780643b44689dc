/*
 * Request bean with one int platform value; it stays 0 if setPlatform is never called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the newest app version of a platform.
 */
public class GetVersionInfoReqBean extends BaseReqBean {

    private static final long serialVersionUID = -8206876406090126572L;

    private int platform;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
