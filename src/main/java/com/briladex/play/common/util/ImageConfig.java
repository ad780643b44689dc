/*
 * Alias layer over the image package's ImageLoadConfig. Each constant and the processor getter
 * forward to the value there, so both names reach the same size objects. The nested classes repeat
 * the parent's type names as thin subclasses or copied constants.
 */
package com.briladex.play.common.util;

import com.briladex.play.common.util.image.UrlProcessor;

/**
 * Image sizes and the URL processor, as named by older callers; the values are those of
 * {@link com.briladex.play.common.util.image.ImageLoadConfig}.
 */
public class ImageConfig {

    /**
     * Unqualified ImageLoadConfig here resolves to the nested subclass below, which inherits these
     * static fields from the image package class.
     */
    public static final com.briladex.play.common.util.image.ImageLoadConfig.ImageSize thumbnailSize = ImageLoadConfig.thumbnailSize;
    public static final com.briladex.play.common.util.image.ImageLoadConfig.ImageSize smallSize = ImageLoadConfig.smallSize;
    public static final com.briladex.play.common.util.image.ImageLoadConfig.ImageSize mediumSize = ImageLoadConfig.mediumSize;
    public static final com.briladex.play.common.util.image.ImageLoadConfig.ImageSize largeSize = ImageLoadConfig.largeSize;
    /**
     * Same object as largeSize, not a separate size.
     */
    public static final com.briladex.play.common.util.image.ImageLoadConfig.ImageSize largeSizeConfig = ImageLoadConfig.largeSize;
    public static final com.briladex.play.common.util.image.ImageLoadConfig.ImageSize xlargeSize = ImageLoadConfig.xlargeSize;

    /**
     * Delegates on every call, so it returns whatever processor the image package supplies at that
     * moment.
     */
    public static UrlProcessor getProcessor() {
        return ImageLoadConfig.getProcessor();
    }

    /**
     * The shared sizes, plus the thumbnail size as separate ints.
     */
    public static class ImageLoadConfig extends com.briladex.play.common.util.image.ImageLoadConfig {
        /**
         * Ints read from thumbnailSize when this nested class is initialized.
         */
        public static final int thumbnailWidth = thumbnailSize.width;
        public static final int thumbnailHeight = thumbnailSize.height;
    }

    /**
     * Only passes width and height up, so an instance works wherever the image package's ImageSize
     * is expected.
     */
    public static class ImageSize extends com.briladex.play.common.util.image.ImageLoadConfig.ImageSize {
        public ImageSize(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Ad dialog image size.
     */
    public static class ImageSize4 {
        /**
         * These come from the ImageSize4 nested in ImageLoadConfig, which is a different class
         * from the top-level ImageSize4 in the image package.
         */
        public static final int first = com.briladex.play.common.util.image.ImageLoadConfig.ImageSize4.first;
        public static final int second = com.briladex.play.common.util.image.ImageLoadConfig.ImageSize4.second;
    }
}
