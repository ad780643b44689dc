// Stand-in for the NetEase NIM SDK (com.netease.nimlib): voice attachment (file plus duration in milliseconds).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {

    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void fillJson(JSONObject json) throws JSONException {
        super.fillJson(json);
        json.put("dur", duration);
    }
}
