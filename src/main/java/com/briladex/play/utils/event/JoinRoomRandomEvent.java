/*
 * Holds the options for a room join that names no room id, set entirely through setters after the
 * implicit no-argument constructor. Being Serializable, it can be passed in serialized form.
 */
package com.briladex.play.utils.event;

import java.io.Serializable;

public class JoinRoomRandomEvent implements Serializable {

    private boolean isHasPassword;
    private boolean isOpen;
    private boolean isGrabOrder;
    private boolean needLogin;
    private String action;
    /**
     * type defaults to 0, the flags to false and action to null, until the matching setter is
     * called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isHasPassword() {
        return isHasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        isHasPassword = hasPassword;
    }

    public boolean isGrabOrder() {
        return isGrabOrder;
    }

    public void setGrabOrder(boolean grabOrder) {
        isGrabOrder = grabOrder;
    }

    public void setNeedLogin(boolean needLogin){
        this.needLogin = needLogin;
    }

    public boolean isNeedLogin(){
        return needLogin;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
