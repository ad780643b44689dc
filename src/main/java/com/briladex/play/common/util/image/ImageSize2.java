/*
 * Subclass that adds nothing to ImageLoadConfig.ImageSize; its constructor only forwards width and
 * height.
 */
package com.briladex.play.common.util.image;

/**
 * A target size in pixels for a single load.
 */
public class ImageSize2 extends ImageLoadConfig.ImageSize {

    public ImageSize2(int width, int height) {
        super(width, height);
    }
}
