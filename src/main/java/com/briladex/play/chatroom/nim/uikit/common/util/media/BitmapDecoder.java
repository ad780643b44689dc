/*
 * Gets an image file's pixel size without loading its pixels into memory.
 */
package com.briladex.play.chatroom.nim.uikit.common.util.media;

import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapDecoder {

    /**
     * Reads only the image bounds: {width, height}, or {0, 0} when the file can't be decoded.
     */
    public static int[] decodeBound(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // BitmapFactory leaves outWidth and outHeight at -1 when decoding fails, and max turns
        // that into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
