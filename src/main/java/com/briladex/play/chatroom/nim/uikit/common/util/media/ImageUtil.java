/*
 * Works out how large an image thumbnail should be shown, scaled to fit between a minimum and a
 * maximum side.
 */
package com.briladex.play.chatroom.nim.uikit.common.util.media;

public class ImageUtil {

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Scales an image of the given size into the max box keeping its ratio; images smaller than
     * the min box are scaled up to it.
     */
    public static ImageSize getThumbnailDisplaySize(float srcWidth, float srcHeight, float dstMaxWH, float dstMinWH) {
        // Unknown or invalid sizes get a square at the minimum size.
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new ImageSize((int) dstMinWH, (int) dstMinWH);
        }
        float shorter = Math.min(srcWidth, srcHeight);
        float longer = Math.max(srcWidth, srcHeight);
        float scale = 1f;
        // The longer side is checked first, so an oversize image is only scaled down, even if its
        // shorter side then drops below the minimum. For example, 100x400 with a max of 300 gives
        // 75x300.
        if (longer > dstMaxWH) {
            scale = dstMaxWH / longer;
        } else if (shorter < dstMinWH) {
            scale = dstMinWH / shorter;
            if (longer * scale > dstMaxWH) {
                scale = dstMaxWH / longer;
            }
        }
        // Truncates to whole pixels and keeps the source's orientation, since the scale applies to
        // both sides equally.
        return new ImageSize((int) (srcWidth * scale), (int) (srcHeight * scale));
    }
}
