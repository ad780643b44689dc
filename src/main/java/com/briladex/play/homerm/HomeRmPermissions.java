package com.briladex.play.homerm;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.a_2;

public final class HomeRmPermissions {
    /**
     * Request code 0 belongs to the record-audio request.
     */
    private static final String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
    private static a_2 pendingCallback;

    public static void handlePermissionResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                // On grant the stored action runs once; it is cleared afterwards in every outcome.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(pendingCallback != null) {
                        pendingCallback.a();
                    }
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions))  {
                    target.onRecordAudioNeverAskAgain();
                } else {
                    target.onRefreshFinished();
                }

                pendingCallback = null;
            default:
        }
    }
}
