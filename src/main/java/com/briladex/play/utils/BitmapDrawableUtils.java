/*
 * Wraps a Bitmap in a BitmapDrawable built with the given context's Resources; a null context
 * throws before any drawable is made.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Wraps a bitmap as a drawable with the context's resources (so density is applied).
 */
public class BitmapDrawableUtils {

    public static Drawable toDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
