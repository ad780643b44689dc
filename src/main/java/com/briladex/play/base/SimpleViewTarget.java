/*
 * Glide view target, used as a raw type, whose clear, failure and ready callbacks all do nothing,
 * so a load into it never changes the view.
 */
package com.briladex.play.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class SimpleViewTarget extends CustomViewTarget{

    public SimpleViewTarget(@NonNull View view) {
        super(view);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        
    }

    /**
     * The resource arrives as Object because the type is raw, and it is discarded.
     */
    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {

    }
}
