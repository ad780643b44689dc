/*
 * Request body for a feedback submission: user id, text, contact number, a list of image strings,
 * app version, device id and an order id.
 */
package com.briladex.play.activity.feedback;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import java.util.ArrayList;

public class FeedbackReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1L;

    private long uid;
    private String desc;
    private String phoneNum;
    /**
     * Object fields such as images stay null when not set, while uid and orderId stay 0.
     */
    private ArrayList<String> images;
    private String appVersion;
    private String deviceId;
    private long orderId;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in the request.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
