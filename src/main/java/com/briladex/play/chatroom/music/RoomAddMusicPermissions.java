/*
 * Asks for external storage read and write permission before picking local music on the add-music
 * screen, and routes the outcome to the activity's pick, never-ask-again or denied handler. The
 * activity calls requestStoragePermission first and passes its permission result back into
 * handlePermissionResult.
 */
package com.briladex.play.chatroom.music;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * @Description: 添加背景音乐时申请存储读写权限
 */
final class RoomAddMusicPermissions {
    /**
     * Request code that links the permission request to its result; results carrying any other
     * code are ignored.
     */
    private static final int REQUEST_STORAGE = 29;
    private static final String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static void requestStoragePermission(RoomAddMusicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_STORAGE)) {
            target.pickLocalMusic();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_STORAGE, REQUEST_STORAGE);
        }
    }

    static void handlePermissionResult(RoomAddMusicActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickLocalMusic();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_STORAGE)) {
                    target.showNeverAskAgain();
                } else {
                    target.showDenied();
                }
                break;
        }
    }
}
