/*
 * Request body for resetting a password: phone number, a code and the new password as an md5
 * string.
 */
package com.briladex.play.activity.forgetpwd;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ReSetPasswordReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    private String code;
    /** md5 of the password */
    private String newPassword;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNewPassword() {
        return newPassword;
    }

    /**
     * Stores the value as given, so hashing has to be done by the caller before setting.
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
