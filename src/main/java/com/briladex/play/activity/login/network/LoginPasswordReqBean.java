/*
 * Login request carrying a phone number and the password as a sha string.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class LoginPasswordReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    /** sha of the password */
    private String password;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    /**
     * No hashing happens here; the caller passes the value already hashed.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
