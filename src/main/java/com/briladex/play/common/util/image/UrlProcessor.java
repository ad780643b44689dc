/*
 * Rewrites an image URL for a target view and size. Only process is abstract, and the three
 * defaults forward to it unchanged, so one implementation of process serves all four names.
 */
package com.briladex.play.common.util.image;

import android.widget.ImageView;

public interface UrlProcessor {

    String process(ImageView view, int width, int height, String url);

    default String processUrl(ImageView view, int width, int height, String url) {
        return process(view, width, height, url);
    }

    default String buildUrl(ImageView view, int width, int height, String url) {
        return process(view, width, height, url);
    }

    default String load(ImageView view, int width, int height, String url) {
        return process(view, width, height, url);
    }
}
