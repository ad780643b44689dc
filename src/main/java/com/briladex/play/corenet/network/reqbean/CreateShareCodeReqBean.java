/*
 * Request bean with one int key that selects what the share code is created for; the key stays 0
 * if it is never set.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks the server to create a share code for the given key.
 */
public class CreateShareCodeReqBean extends BaseReqBean {

    private static final long serialVersionUID = 2872329612729790260L;

    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
