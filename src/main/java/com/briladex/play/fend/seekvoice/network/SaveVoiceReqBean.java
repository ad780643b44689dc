/*
 * Request body that sends the url of a recording and its length, with accessors only.
 */
package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Body of a recorded voice card.
 */
public class SaveVoiceReqBean extends BaseReqBean {

    private String url;
    /**
     * Reads 0 until set, and nothing here ties it to the recording at url.
     */
    private long millis;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }
}
