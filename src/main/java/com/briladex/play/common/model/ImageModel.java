/*
 * Holds an image URL and its width and height in public fields.
 */
package com.briladex.play.common.model;

public class ImageModel implements BaseModel {

    public String url;
    public int width;
    public int height;

    public ImageModel() {
    }
}
