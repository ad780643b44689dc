/*
 * Two unrelated helpers: clear deletes each entry in the application cache directory through
 * FileHashUtils.deleteDir, and getBackupDeviceInfo packs Build fields into a fastjson object and
 * returns it as a JSON string.
 */
package com.briladex.play.utils;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.application.MXApplication;

import java.io.File;

/**
 * App cache housekeeping and the device description sent along with app init.
 */
public class CacheUtils {

    /**
     * Empties the app's cache directory (the directory itself stays).
     */
    public static void clear() {
        File cacheDir = MXApplication.get().getCacheDir();
        // listFiles returns null when the directory is missing or can't be read, and then nothing
        // is deleted.
        File[] children = cacheDir == null ? null : cacheDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The result of each delete is ignored, so an entry that can't be removed stays
            // without any signal.
            FileHashUtils.deleteDir(child);
        }
    }

    /**
     * A JSON description of the device (brand, model, OS), used when no device id is available.
     */
    public static String getBackupDeviceInfo() {
        JSONObject object = new JSONObject();
        object.put("brand", Build.BRAND);
        object.put("manufacturer", Build.MANUFACTURER);
        object.put("model", Build.MODEL);
        object.put("device", Build.DEVICE);
        object.put("product", Build.PRODUCT);
        object.put("sdkInt", Build.VERSION.SDK_INT);
        object.put("release", Build.VERSION.RELEASE);
        return object.toJSONString();
    }
}
