// Stand-in for the NetEase NIM SDK (com.netease.nimlib): video attachment (file plus pixel size and duration).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttachment extends FileAttachment {

    private int width;
    private int height;
    private long duration;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void fillJson(JSONObject json) throws JSONException {
        super.fillJson(json);
        json.put("w", width);
        json.put("h", height);
        json.put("dur", duration);
    }
}
