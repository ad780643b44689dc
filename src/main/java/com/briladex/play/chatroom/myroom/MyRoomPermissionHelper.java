/*
 * Checks and requests RECORD_AUDIO for MyRoomActivity before entering the chat room. If the
 * permission is already granted it enters at once; otherwise it asks the system and later routes
 * the result to entering, to the never-ask-again path or to the denied path.
 */
package com.briladex.play.chatroom.myroom;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MyRoomPermissionHelper {
    private static final String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};

    static void requestRecordAudioPermission(MyRoomActivity activity){
        if(PermissionUtils.hasSelfPermissions(activity,permissions)){
            activity.enterChatroom();
        }else{
            ActivityCompat.requestPermissions(activity, permissions,23);
        }
    }

    static void onRecordAudioPermissionResult(MyRoomActivity activity, int requestCode, int[] grantResults) {
        // Only results for request code 23, the code that requestRecordAudioPermission uses, are
        // handled.
        if(requestCode!=23)return;
        if(PermissionUtils.verifyPermissions(grantResults)){
            activity.enterChatroom();
        }else{
            // A denial with no rationale left to show means the system will not ask again.
            if(!PermissionUtils.shouldShowRequestPermissionRationale(activity,permissions)){
                activity.showNeverAskAgain();
            }else{
                activity.showDenied();
            }
        }
    }
}
