package com.briladex.play.apngdrawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an APNG into an ImageView and plays it. Accepted URIs: "assets://name.png" (copied to the
 * cache folder first) and "file:///path" (or a plain path). loopCount is the number of passes,
 * 0 forever, negative for the count written in the file.
 */
public class ApngLoader {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Shows the image at uri in the view and starts it. The callback gets onReady with the
     * drawable, then the animation callbacks; a file that is no APNG is shown still and reported as
     * ended at once; a file that cannot be read is reported with onError(null).
     */
    public static void load(String uri, ImageView imageView, int loopCount, ApngCallbackWrapper callback) {
        appContext = imageView.getContext().getApplicationContext();
        File file = resolveFile(uri);
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap firstFrame = BitmapFactory.decodeFile(file.getPath(), options);
        if (!ApngDrawable.isApng(file)) {
            imageView.setImageBitmap(firstFrame);
            if (callback != null) {
                callback.onReady(null);
                callback.onAnimationEnd(null);
            }
            return;
        }
        ApngDrawable drawable = new ApngDrawable(firstFrame, Uri.fromFile(file), imageView.getScaleType());
        if (loopCount >= 0) {
            drawable.setLoopCount(loopCount);
        }
        drawable.setListener(callback);
        imageView.setImageDrawable(drawable);
        if (callback != null) {
            callback.onReady(drawable);
        }
        drawable.start();
    }

    /**
     * Same as {@link #load}: the animation plays as soon as it is loaded.
     */
    public static void play(String uri, ImageView imageView, int loopCount, ApngCallbackWrapper callback) {
        load(uri, imageView, loopCount, callback);
    }

    private static File resolveFile(String uri) {
        if (uri == null) {
            return null;
        }
        switch (ApngImageUtils.Scheme.ofUri(uri)) {
            case FILE:
                return new File(Uri.parse(uri).getPath());
            case ASSETS:
                return copyAsset(ApngImageUtils.Scheme.ASSETS.crop(uri));
            case UNKNOWN:
                return new File(uri);
            default:
                // Remote files are not fetched here; callers download them first.
                return null;
        }
    }

    private static File copyAsset(String name) {
        File file = new File(ApngImageUtils.getImageCachePath(appContext), "assets_" + name.replace('/', '_'));
        if (file.exists()) {
            return file;
        }
        InputStream in = null;
        try {
            in = appContext.getAssets().open(name);
            return ApngImageUtils.copy(in, file) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            ApngImageUtils.closeQuietly(in);
        }
    }
}
