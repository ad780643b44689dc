/*
 * Routes the RECORD_AUDIO permission result for request code 0 back into HomeFragment. A grant
 * runs the stored pendingCallback if one is set. A denial calls onRecordAudioNeverAskAgain when
 * the system would no longer show a rationale, and onRefreshFinished otherwise.
 */
package com.briladex.play.homerm;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class HomeRmPermissions {
    private static final String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
    /**
     * Static, so it is shared by every HomeFragment; it is cleared after each result for request
     * code 0.
     */
    private static GrantableRequest pendingCallback;

    public static void handlePermissionResult(HomeFragment target, int requestCode, int[] grantResults) {
        // Any request code other than 0 is ignored.
        switch(requestCode) {
            case 0:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(pendingCallback != null) {
                        pendingCallback.grant();
                    }
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions))  {
                    target.onRecordAudioNeverAskAgain();
                } else {
                    target.onRefreshFinished();
                }

                // Cleared after any outcome, so a stored callback runs at most once per result.
                pendingCallback = null;
            default:
        }
    }
}
