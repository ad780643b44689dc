/*
 * Registration request: phone number, pinCode, password, gender as an int and birthday as a
 * string. All are plain fields with no checks.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class RegisterReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    private String pinCode;
    private String password;
    /**
     * gender defaults to 0 when never set; this class attaches no meaning to the values.
     */
    private int gender;
    private String birthday;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * birthday is kept as text in whatever format the caller writes.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
