/*
 * Holds shared size constants: smallSize taken from ImageLoadConfig, plus two fixed sizes built
 * from the nested ImageSize2.
 */
package com.briladex.play.common.util.image;

/**
 * Named image sizes for list avatars and banners.
 */
public class ImageSize {

    public static final ImageLoadConfig.ImageSize smallSize = ImageLoadConfig.smallSize;
    /**
     * ImageSize2 here is the nested class below, which shadows the top-level ImageSize2 of this
     * package.
     */
    public static final ImageSize2 square_100 = new ImageSize2(100, 100);
    public static final ImageSize2 large_460 = new ImageSize2(920, 460);

    public static class ImageSize2 extends ImageLoadConfig.ImageSize {
        public ImageSize2(int width, int height) {
            super(width, height);
        }
    }
}
