package com.briladex.play.common.util.image;

import android.widget.ImageView;

public interface UrlProcessor {

    /**
     * Returns the URL to load for the given target size; the view is passed but the default
     * processor ignores it.
     */
    String process(ImageView view, int width, int height, String url);
}
