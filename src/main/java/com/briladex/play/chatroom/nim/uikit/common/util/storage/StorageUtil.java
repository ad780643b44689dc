/*
 * Checks whether external storage is mounted. Any other state, including read-only, gives false.
 */
package com.briladex.play.chatroom.nim.uikit.common.util.storage;

import android.os.Environment;

public class StorageUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
