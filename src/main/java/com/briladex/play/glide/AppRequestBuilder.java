/*
 * Subclasses Glide's RequestBuilder without adding any behavior, so every request option and load
 * call runs Glide's own code.
 */
package com.briladex.play.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Typed request builder made by AppRequestManager for each resource class (Bitmap, Drawable,
 * GifDrawable, File).
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Forwards all four arguments unchanged; transcodeClass fixes the type the finished request
     * delivers, for example Bitmap.
     */
    public AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                             @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
