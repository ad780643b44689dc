/*
 * Checks for the record-audio permission before joining a room: it joins at once when the
 * permission is held, and otherwise asks the system and keeps the join in a static callback. The
 * activity's permission-result handler must pass results to handleJoinRoomPermissionResult, which
 * on a grant runs the kept join and on denial shows the never-ask-again or denied message.
 */
package com.briladex.play.activity;

import android.support.v4.app.ActivityCompat;

import com.briladex.play.utils.event.JoinRoomEvent;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class JoinRoomPermissions {
    private static final String[] RECORD_AUDIO_PERMISSIONS = {"android.permission.RECORD_AUDIO"};
    private static GrantableRequest pendingRequest;

    static void requestJoinRoom(BaseActivity activity, JoinRoomEvent joinRoomEvent) {
        if (PermissionUtils.hasSelfPermissions(activity, RECORD_AUDIO_PERMISSIONS)) {
            activity.joinRoom(joinRoomEvent);
        } else {
            // There is one static slot, so a second request made before a result arrives replaces
            // the first, and only the latest join can run.
            pendingRequest = new JoinRoomPermissionCallback(activity, joinRoomEvent);
            ActivityCompat.requestPermissions(activity, RECORD_AUDIO_PERMISSIONS, 6);
        }
    }

    static void handleJoinRoomPermissionResult(BaseActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 6) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, RECORD_AUDIO_PERMISSIONS)) {
                    activity.showNeverAskAgain();
                } else {
                    activity.showDenied();
                }
            }

            // Cleared for every result with this code, whether granted or denied, so a kept join
            // never runs twice.
            pendingRequest = null;
        }
    }

    /**
     * Holds the activity weakly so a pending join does not keep a destroyed activity alive.
     */
    private static final class JoinRoomPermissionCallback implements GrantableRequest {
        private final WeakReference<BaseActivity> activityRef;
        private final JoinRoomEvent joinRoomEvent;

        private JoinRoomPermissionCallback(BaseActivity activity, JoinRoomEvent joinRoomEvent) {
            this.activityRef = new WeakReference<>(activity);
            this.joinRoomEvent = joinRoomEvent;
        }

        @Override
        public void grant() {
            // If the activity has been collected by the time the grant arrives, the join is
            // dropped.
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.joinRoom(joinRoomEvent);
        }
    }
}
