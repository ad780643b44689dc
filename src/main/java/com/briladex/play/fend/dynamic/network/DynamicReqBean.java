/*
 * Request body for publishing a post: its text and a list of images, each with a url and a size.
 * Accessors only.
 */
package com.briladex.play.fend.dynamic.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

/**
 * Body of a new dynamic.
 */
public class DynamicReqBean extends BaseReqBean {

    private String text;
    /**
     * Stored by reference, so a list changed after setImages2 changes what this bean holds.
     */
    private ArrayList<ImageModel> images2;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<ImageModel> getImages2() {
        return images2;
    }

    public void setImages2(ArrayList<ImageModel> images2) {
        this.images2 = images2;
    }
}
