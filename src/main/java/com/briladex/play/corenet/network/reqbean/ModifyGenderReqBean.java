/*
 * Request bean holding a single int gender code, which stays 0 unless setGender is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the gender.
 */
public class ModifyGenderReqBean extends BaseReqBean {

    private static final long serialVersionUID = 2026299725544450980L;

    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
