/*
 * Shared image sizing for the loaders. A static UrlProcessor rewrites URLs for server-side
 * resizing, named presets are ImageSize objects, and plain int constants serve specific screens.
 * GlideUtils reads the presets and calls getProcessor for every sized URL load.
 */
package com.briladex.play.common.util.image;

import android.text.TextUtils;
import android.widget.ImageView;

public class ImageLoadConfig {

    private static boolean ossEnabled = true;

    /**
     * Reads ossEnabled on each call; an empty or null URL is returned before OssUrlBuilder sees
     * it.
     */
    private static UrlProcessor processor = new UrlProcessor() {
        @Override
        public String process(ImageView view, int width, int height, String url) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            return ossEnabled ? OssUrlBuilder.resizeUrl(url, width, height) : url;
        }
    };

    public static final ImageSize thumbnailSize = new ImageSize(120, 120);
    public static final ImageSize smallSize = new ImageSize(240, 240);
    public static final ImageSize mediumSize = new ImageSize(480, 480);
    public static final ImageSize largeSize = new ImageSize(640, 640);
    public static final ImageSize xlargeSize = new ImageSize(960, 960);
    public static final ImageSize xxlargeSize = new ImageSize(1080, 1080);

    /**
     * With -1 sides, GlideUtils sets no override and OssUrlBuilder adds no resize step.
     */
    public static final ImageSize originalSize = new ImageSize(-1, -1);

    // Upper-case names for the same sizes.
    public static final ImageSize THUMBNAIL_SIZE = thumbnailSize;
    public static final ImageSize SMALL_SIZE = smallSize;
    public static final ImageSize LARGE_SIZE = largeSize;
    public static final ImageSize XLARGE_SIZE = xlargeSize;
    /**
     * These are the same objects, not copies: DEFAULT and originalSize are one instance.
     */
    public static final ImageSize DEFAULT = originalSize;

    /**
     * Default override size (px) for small icons.
     */
    public static final int width = 240;
    public static final int height = 240;


    public static UrlProcessor getProcessor() {
        return processor;
    }

    /**
     * Adds nothing to ImageSize2; the presets use this type, and as ImageSize2 objects they fit
     * every loader signature.
     */
    public static class ImageSize extends ImageSize2 {

        public ImageSize(int width, int height) {
            super(width, height);
        }
    }

    /**
     * A target size in pixels; the base of every size the loaders take.
     */
    public static class ImageSize2 {
        /**
         * No validation: zero or negative sides are allowed and mean no override in GlideUtils.
         */
        public final int width;
        public final int height;

        public ImageSize2(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Gift icons in the capsule station lists.
     */
    public static class ImageSize3 {
        /**
         * ImageSize3, ImageSize4 and GiftImageSize hold only static ints, not ImageSize2 objects,
         * so none of them can be passed as a size to GlideUtils.
         */
        public static final int width = 160;
        public static final int height = 160;
    }

    /**
     * Ad dialog images; first/second are the same width/height.
     */
    public static class ImageSize4 {
        public static final int width = 750;
        public static final int height = 1000;
        public static final int first = width;
        public static final int second = height;
    }

    /**
     * Gift animations played full width.
     */
    public static class GiftImageSize {
        public static final int width = 750;
        public static final int height = 750;
    }
}
