/*
 * Request bean holding a single int career code, which stays 0 unless setCareer is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the career.
 */
public class ModifyCarrerReqBean extends BaseReqBean {

    private static final long serialVersionUID = -1847643030029537474L;

    private int career;

    public int getCareer() {
        return career;
    }

    public void setCareer(int career) {
        this.career = career;
    }
}
