/*
 * Carries the details of a request to join a room. It is built with the room id and the password
 * flag, and the rest is filled in through setters. It implements Serializable, and its OriginModel
 * field is Serializable too, so the whole object can be passed in serialized form.
 */
package com.briladex.play.utils.event;

import java.io.Serializable;

public class JoinRoomEvent implements Serializable {

    private boolean isHasPassword;
    private long roomId;
    private boolean isOpen;
    private boolean isGrabOrder;
    private boolean needLogin;
    private String action;
    private OriginModel originModel;

    /**
     * Only roomId and isHasPassword are set here. isOpen, isGrabOrder and needLogin start false,
     * and action and originModel start null until their setters run.
     */
    public JoinRoomEvent(long roomId , boolean isHasPassword) {
        this.roomId = roomId;
        this.isHasPassword = isHasPassword;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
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

    public OriginModel getOriginModel() {
        return originModel;
    }

    public void setOriginModel(OriginModel originModel) {
        this.originModel = originModel;
    }
}
