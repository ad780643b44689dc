/*
 * Holds the phone number as a String and the code purpose as an int.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for a verification code sent to a phone; codeType says what the code is for.
 */
public class GetPhoneReqBean extends BaseReqBean {

    private static final long serialVersionUID = -2544010947780810064L;

    private String phoneNumber;
    /**
     * If left unset, codeType is sent as 0, so any other purpose needs an explicit setCodeType
     * call.
     */
    private int codeType;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }
}
