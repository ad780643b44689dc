/*
 * Request body that adds three plain fields on top of BaseReqBean, filled through setters.
 */
package com.briladex.play.push.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Body of the push-token upload: vendor, device token and the account alias.
 */
public class PushBean extends BaseReqBean {

    /**
     * company is an int code and uid a String, unlike the long uids of the model classes, so
     * callers must turn the id into text.
     */
    private int company;
    private String token;
    private String uid;

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
