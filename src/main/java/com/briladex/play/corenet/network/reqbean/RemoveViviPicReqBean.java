package com.briladex.play.corenet.network.reqbean;

/**
 * Removes a profile photo.
 */
public class RemoveViviPicReqBean extends BaseReqBean {

    private static final long serialVersionUID = 6119338639809837237L;

    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
