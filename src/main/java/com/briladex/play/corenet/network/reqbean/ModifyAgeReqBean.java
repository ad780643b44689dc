/*
 * Request bean with birthday and starSign as two separate strings; neither is derived from the
 * other here, so the caller must set a matching pair.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the birthday and the star sign that goes with it.
 */
public class ModifyAgeReqBean extends BaseReqBean {

    private static final long serialVersionUID = -2161665633297034600L;

    private String birthday;
    private String starSign;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStarSign() {
        return starSign;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
    }
}
