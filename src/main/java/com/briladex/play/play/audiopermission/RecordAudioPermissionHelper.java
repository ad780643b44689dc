/*
 * Gates entering a room behind the RECORD_AUDIO runtime permission. checkAndShow enters at once
 * when the permission is already held; otherwise it stores a PendingPlayAction in a static field
 * and asks the fragment to request the permission with request code 0. The fragment must forward
 * its result to onPermissionResult. On a grant, that method runs the stored action; on a denial,
 * it tells the fragment whether "never ask again" was chosen. It then clears the stored action.
 */
package com.briladex.play.play.audiopermission;

import android.Manifest;

import com.briladex.play.model.HomeRomeModel;
import com.briladex.play.play.fragment.PlayFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

/**
 * 录音权限的请求与结果处理
 */
public final class RecordAudioPermissionHelper {

    /**
     * Holds at most one waiting action for the whole app; a second checkAndShow before the result
     * arrives replaces the first one.
     */
    private static permissions.dispatcher.GrantableRequest pendingRequest;

    private static final String[] audioPermissions = { Manifest.permission.RECORD_AUDIO };

    public static void checkAndShow(PlayFragment fragment, HomeRomeModel model) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), audioPermissions)) {
            fragment.enterRoom(model);
        } else {
            // Stored before the request so that onPermissionResult can finish the entry once the
            // user answers.
            pendingRequest = new PendingPlayAction(fragment, model);
            fragment.requestPermissions(audioPermissions, 0);
        }
    }

    public static void onPermissionResult(PlayFragment fragment, int requestCode,
            int[] grantResults) {

        switch (requestCode) {

            case 0:

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }

                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, audioPermissions)) {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the system dialog will no longer appear.
                    fragment.onAudioPermissionNeverAskAgain();
                }
                else {
                    fragment.onRefreshFinished();
                }
                // Cleared on every code-0 result, so a stale action is never run by a later
                // result.
                pendingRequest = null;
                return;

            default:
                break;
        }
    }

    private static final class PendingPlayAction implements permissions.dispatcher.GrantableRequest {

        private final HomeRomeModel model;
        /**
         * Weak so that the waiting action does not keep a destroyed fragment alive; grant then
         * does nothing.
         */
        private final WeakReference<PlayFragment> fragmentRef;

        private PendingPlayAction(PlayFragment fragment, HomeRomeModel model) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.model = model;
        }

        @Override
        public void grant() {
            PlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.enterRoom(model);
        }
    }
}
