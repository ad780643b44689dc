/*
 * Request bean holding one password string, stored exactly as passed and null until setPassword is
 * called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Sets the password.
 */
public class SetPasswordReqBean extends BaseReqBean {

    private static final long serialVersionUID = -1115366658300639414L;

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
