// Stand-in for the NetEase NIM SDK (com.netease.nimlib): attachment that carries a file (local path, size, extension).
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {

    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String extension;
    protected String displayName;

    public FileAttachment() {
    }

    /**
     * Local path of the file, or null when the file is not (or no longer) on this device.
     */
    public String getPath() {
        return exists(path) ? path : null;
    }

    /**
     * Where the file is (or would be) kept on this device, whether or not it is there now.
     */
    public String getPathForSave() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                size = file.length();
            }
            if (extension == null) {
                int dot = file.getName().lastIndexOf('.');
                if (dot >= 0 && dot < file.getName().length() - 1) {
                    extension = file.getName().substring(dot + 1);
                }
            }
        }
    }

    /**
     * The thumbnail of a local file is the file itself.
     */
    public String getThumbPath() {
        return getPath();
    }

    public String getThumbPathForSave() {
        return getPathForSave();
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    protected static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    protected void fillJson(JSONObject json) throws JSONException {
        json.put("path", path);
        json.put("size", size);
        json.put("md5", md5);
        json.put("url", url);
        json.put("ext", extension);
        json.put("name", displayName);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            fillJson(json);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
