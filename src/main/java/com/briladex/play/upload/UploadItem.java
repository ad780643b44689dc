/*
 * Carries one file through a batch upload. The caller fills objectKey and filePath, and the
 * uploader records the put's status code and, only on success, the public URL.
 */
package com.briladex.play.upload;

public class UploadItem {
    private String objectKey;
    private String filePath;
    /**
     * Stays null unless the put returned status 200 with a request id; it is then fileBaseUrl
     * followed by objectKey.
     */
    private String url;
    private int type;
    private int statusCode;

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
