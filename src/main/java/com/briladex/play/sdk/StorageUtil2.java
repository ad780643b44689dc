/*
 * Resolves the app's working directories under one root and creates each on demand. Every getter
 * goes through dir, which joins a fixed subdirectory name to root and makes the directory if it is
 * missing, so a deleted directory comes back on the next call. initWorkDirectory just calls dir
 * for all five at start. Paths are built fresh on each call, so the file system is the only shared
 * state.
 */
package com.briladex.play.sdk;

import android.content.Context;

import com.briladex.play.application.MXApplication;

import java.io.File;

/**
 * The app's working directories: files, image cache, downloads, databases and JSON
 * preferences, under the app's external files directory (internal files directory when there
 * is no external storage). Directory paths from the *Path methods end with a separator, so a
 * file name can be appended directly.
 */
public class StorageUtil2 {

    private static final String DIR_FILES = "files";
    private static final String DIR_IMAGE_CACHE = "image";
    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_DATABASE = "db";
    private static final String DIR_PREFERENCE = "prefs";

    private static File root() {
        Context context = MXApplication.get();
        // getExternalFilesDir returns null when external storage isn't available; root is looked
        // up on every call, so paths can move between the two roots if that state changes.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static File dir(String name) {
        File dir = new File(root(), name);
        if (!dir.exists()) {
            // If mkdirs fails the path is still returned, and the error only surfaces when a file
            // is written there.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates every working directory.
     */
    public static void initWorkDirectory() {
        dir(DIR_FILES);
        dir(DIR_IMAGE_CACHE);
        dir(DIR_DOWNLOAD);
        dir(DIR_DATABASE);
        dir(DIR_PREFERENCE);
    }

    public static String getFilesDirPath() {
        // With root R this gives R/files/, with the trailing separator.
        return dir(DIR_FILES).getAbsolutePath() + File.separator;
    }

    public static String getImageCachePath() {
        return dir(DIR_IMAGE_CACHE).getAbsolutePath() + File.separator;
    }

    public static String getImageCacheDir() {
        // Same value as getImageCachePath, trailing separator included.
        return getImageCachePath();
    }

    /**
     * The download directory, without a trailing separator.
     */
    public static String getDownloadDir() {
        return dir(DIR_DOWNLOAD).getAbsolutePath();
    }

    public static String getDownloadFilePath(String fileName) {
        // The separator is added here because getDownloadDir has none; the name a.apk gives
        // R/download/a.apk.
        return getDownloadDir() + File.separator + fileName;
    }

    /**
     * The database directory, without a trailing separator.
     */
    public static String getDatabasePath() {
        return dir(DIR_DATABASE).getAbsolutePath();
    }

    public static String getPreferenceFile(String fileName) {
        return dir(DIR_PREFERENCE).getAbsolutePath() + File.separator + fileName;
    }
}
