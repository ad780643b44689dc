/*
 * Detects screenshots taken while the app is in front and opens the screenshot screen with the
 * image's file path. The foreground and background callbacks register and unregister this observer
 * on the media store's image collection. Each change notice runs newestImage, which asks the store
 * for the latest image added since the app came to the front. onChange shows that image only if
 * its path contains "screenshot" and differs from the last one shown. Notices arrive through the
 * main-looper handler, so the query and the launch run on the main thread.
 */
package com.briladex.play.screenshot;

import android.app.Activity;
import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.briladex.play.common.util.ActivityTracker;

import java.util.Locale;

/**
 * Watches the media store for a new screenshot while the app is in front and opens the
 * screenshot prompt with the file's path. It watches from the app's coming to the front until it
 * goes to the background.
 */
public class ScreenShotWatcher extends ContentObserver implements ActivityTracker.ForegroundListener {

    /**
     * The DATA column holds the image's file path; it is the only column asked for, so newestImage
     * reads it at index 0.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA};

    private final Application application;
    /** Seconds, as the media store dates its images: older images are not taken as new. */
    private long watchedSince;
    /**
     * Kept across foreground sessions, so the same file is not shown twice in a row even after a
     * return from the background.
     */
    private String lastPath;

    public ScreenShotWatcher(Application application) {
        super(new Handler(Looper.getMainLooper()));
        this.application = application;
    }

    @Override
    public void onForeground(Activity from) {
        // Reset each time the app comes to the front, so images already in the store are ignored.
        watchedSince = System.currentTimeMillis() / 1000;
        // Passing true also delivers notices for item URIs below the images collection, not only
        // for the collection URI itself.
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    @Override
    public void onBackground(Activity to) {
        application.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Only the newest image is looked at: if another image is added after a screenshot, the
        // screenshot is not shown.
        String path = newestImage();
        // The store reports one file several times as it is written: it is shown once.
        if (path == null || path.equals(lastPath) || !path.toLowerCase(Locale.US).contains("screenshot")) {
            return;
        }
        lastPath = path;
        // With no resumed activity, the application context starts the screen.
        Activity front = ActivityTracker.getInstance().getResumedActivity();
        ScreenShotActivity.start(front != null ? front : application, path);
    }

    private String newestImage() {
        Cursor cursor = null;
        try {
            // Selects rows added at or after watchedSince, newest first; DATE_ADDED is in seconds,
            // hence the division in onForeground. Example: with the app in front since 1000 s,
            // images added at 990 and 1005 give only the one at 1005.
            cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{String.valueOf(watchedSince)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            // Without the storage permission no screenshot is seen.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
