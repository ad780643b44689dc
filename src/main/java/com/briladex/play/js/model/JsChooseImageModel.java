/*
 * Serializable bean of five integer options for an image choose request: size type, crop type,
 * crop width, crop height and source type. The fields are private and are reached only through
 * plain getters and setters, and any option left unset stays 0.
 */
package com.briladex.play.js.model;

import java.io.Serializable;

public class JsChooseImageModel implements Serializable {

    /**
     * Fixed so that instances serialized before a compatible change to the class can still be
     * read.
     */
    private static final long serialVersionUID = 4553570250208815973L;
    private int sizeType;
    private int cropType;
    private int cropWidth;
    private int cropHeight;
    private int sourceType;

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public int getCropType() {
        return cropType;
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
