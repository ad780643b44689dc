/*
 * Request body for the set-password call, carrying the youth password and its on/off state
 * alongside whatever BaseReqBean adds.
 */
package com.briladex.play.activity.youth.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class YouthReqBean extends BaseReqBean {
    private String youngPassword;
    /**
     * In the calls shown, 1 means on and 0 means off.
     */
    private int youngState;

    public String getYoungPassword() {
        return youngPassword;
    }

    public void setYoungPassword(String youngPassword) {
        this.youngPassword = youngPassword;
    }

    public int getYoungState() {
        return youngState;
    }

    public void setYoungState(int youngState) {
        this.youngState = youngState;
    }
}
