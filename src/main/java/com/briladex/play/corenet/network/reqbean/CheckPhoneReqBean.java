/*
 * Request bean holding one phone number as a String. This class does no format check, and the
 * number stays null until it is set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks whether a phone number can be used.
 */
public class CheckPhoneReqBean extends BaseReqBean {

    private static final long serialVersionUID = -8071773305190994318L;

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
