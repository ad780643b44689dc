/*
 * Every request bean shown here extends this class and inherits channelId alongside its own
 * fields.
 */
package com.briladex.play.corenet.network.reqbean;

import java.io.Serializable;

/**
 * Base of the request bodies. It carries the install channel; the session values travel as HTTP
 * headers (see HttpClient).
 */
public class BaseReqBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes; each
     * subclass declares its own value.
     */
    private static final long serialVersionUID = -6713425092213847015L;

    /** 安装包渠道号 */
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
