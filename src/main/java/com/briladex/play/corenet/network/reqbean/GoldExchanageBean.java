/*
 * Request bean with a float count of gold coins; it is 0.0 if unset, and fractions such as 1.5 can
 * be sent.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Exchanges a number of gold coins.
 */
public class GoldExchanageBean extends BaseReqBean {

    private static final long serialVersionUID = 3708717896399359020L;

    private float num;

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }
}
