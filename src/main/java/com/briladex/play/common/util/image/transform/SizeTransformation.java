/*
 * Holds a width and height by extending ImageLoadConfig.ImageSize. The constructor only forwards
 * them, and the class itself only stores them.
 */
package com.briladex.play.common.util.image.transform;

import com.briladex.play.common.util.image.ImageLoadConfig;

/**
 * Resizes a loaded image to the given pixel size.
 */
public class SizeTransformation extends ImageLoadConfig.ImageSize {

    public SizeTransformation(int width, int height) {
        super(width, height);
    }
}
