/*
 * Request bean with the two strings for code login; both stay null until set and are stored
 * exactly as given, with no trimming or checking.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Login with a phone number and the verification code sent to it.
 */
public class LoginCodeReqBean extends BaseReqBean {

    private static final long serialVersionUID = 6169583187151645525L;

    private String phoneNumber;
    private String pinCode;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
