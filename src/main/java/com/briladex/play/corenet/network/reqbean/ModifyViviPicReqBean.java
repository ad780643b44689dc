/*
 * Carries an int image id and a vividUrl string on top of BaseReqBean, each with a plain getter
 * and setter and no validation.
 */
package com.briladex.play.corenet.network.reqbean;

public class ModifyViviPicReqBean extends BaseReqBean {

    private String vividUrl;

    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getVividUrl() {
        return vividUrl;
    }

    public void setVividUrl(String vividUrl) {
        this.vividUrl = vividUrl;
    }
}
