/*
 * Carries one pushExtra string on top of BaseReqBean, null until setPushExtra is called.
 */
package com.briladex.play.corenet.network.reqbean;

public class PushTokenReqBean extends BaseReqBean {
    private String pushExtra;

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }
}
