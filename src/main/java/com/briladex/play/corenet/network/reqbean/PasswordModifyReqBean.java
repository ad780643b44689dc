/*
 * Request bean carrying the old and new password strings side by side; both are stored exactly as
 * passed, never compared with each other, and stay null until set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the password.
 */
public class PasswordModifyReqBean extends BaseReqBean {

    private static final long serialVersionUID = -6159258167978970565L;

    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
