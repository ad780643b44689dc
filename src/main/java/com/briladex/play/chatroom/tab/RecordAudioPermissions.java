/*
 * Enters a chat room only after the audio recording permission is held. If the permission is
 * already held, entry happens at once. Otherwise a pending action is stored in one static slot and
 * the fragment requests the permission with code 7. handlePermissionResult() runs or drops that
 * action and clears the slot after every code-7 result. A second request before the result
 * replaces the first pending action.
 */
package com.briladex.play.chatroom.tab;

import com.briladex.play.common.model.ChatRoomListModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class RecordAudioPermissions {

    private static final String[] audioPermissions = new String[] { "android.permission.RECORD_AUDIO" };

    private static GrantableRequest pendingAction;

    static void startRecordWithPermission(ChatRoomFragment fragment, ChatRoomListModel model) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), audioPermissions)) {
            fragment.enterChatroom(model);
        } else {
            pendingAction = new PendingAudioAction(fragment, model);
            fragment.requestPermissions(audioPermissions, 7);
        }
    }

    static void handlePermissionResult(ChatRoomFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 7:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if(pendingAction != null)
                        pendingAction.grant();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, audioPermissions)) {
                    fragment.dismissLoading();
                } else {
                    fragment.openChatroomSecondary();
                }
                pendingAction = null;
                break;
        }
    }

    private static final class PendingAudioAction implements GrantableRequest {

        /**
         * The weak reference keeps the pending action from holding the fragment alive. grant()
         * does nothing if the fragment has been collected.
         */
        private final WeakReference<ChatRoomFragment> fragmentRef;
        private final ChatRoomListModel model;

        private PendingAudioAction(ChatRoomFragment fragment, ChatRoomListModel model) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.model = model;
        }

        @Override
        public void grant() {
            ChatRoomFragment fragment = fragmentRef.get();
            if(fragment == null) return;
            fragment.enterChatroom(model);
        }
    }

}
