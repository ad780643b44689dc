/*
 * Reads image dimensions from a file path or a drawable resource with inJustDecodeBounds,
 * returning the filled Options for the caller to read.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Reads image sizes without decoding the pixels.
 */
public class BitmapUtils {

    /**
     * Options whose outWidth/outHeight hold the size of the image file.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode returns null and only fills the size fields;
        // when the image can't be decoded, outWidth and outHeight are -1.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Options whose outWidth/outHeight hold the size of the drawable resource.
     */
    public static BitmapFactory.Options getBitmapOptions(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }
}
