/*
 * Subclass that adds nothing to ImageLoadConfig.ImageSize; its constructor forwards width and
 * height unchanged.
 */
package com.briladex.play.common.util.image.config;

import com.briladex.play.common.util.image.ImageLoadConfig;

/**
 * A target size in pixels for a single load.
 */
public class ImageSize extends ImageLoadConfig.ImageSize {

    public ImageSize(int width, int height) {
        super(width, height);
    }
}
