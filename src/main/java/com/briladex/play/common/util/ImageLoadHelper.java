/*
 * Thin static wrapper that passes every argument unchanged to ImageLoader2.loadImageWithLoops.
 */
package com.briladex.play.common.util;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Loads an animated image (svga, gif, webp or static) into an SVGAImageView.
 */
public class ImageLoadHelper {

    /**
     * loops -1 plays forever.
     */
    public static void loadAnimatedImage(Context context, String url, SVGAImageView imageView, RequestOptions options, int loops, ImageLoader2.ImageLoadCallback callback) {
        // Nothing is checked here: a null url, view or options and any loops value go straight
        // through, so their handling is ImageLoader2's.
        ImageLoader2.loadImageWithLoops(context, url, imageView, options, loops, callback);
    }
}
