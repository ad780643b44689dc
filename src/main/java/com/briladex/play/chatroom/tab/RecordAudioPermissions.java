package com.briladex.play.chatroom.tab;

import android.content.Context;

import com.briladex.play.common.model.ChatRoomListModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.a_2;
import permissions.dispatcher.b;

/**
 * Gates entering a chatroom on the record-audio permission; request code 7 links the request to
 * its result.
 */
final class RecordAudioPermissions {

    private static final String[] audioPermissions = new String[] { "android.permission.RECORD_AUDIO" };

    /**
     * Only one pending action is kept; a second request before the result replaces it.
     */
    private static a_2 pendingAction;

    static void startRecordWithPermission(ChatRoomFragment fragment, ChatRoomListModel model) {
        if (b.a((Context) fragment.getActivity(), audioPermissions)) {
            fragment.enterChatroom(model);
        } else {
            pendingAction = new PendingAudioAction(fragment, model);
            fragment.requestPermissions(audioPermissions, 7);
        }
    }

    static void handlePermissionResult(ChatRoomFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 7:
                // On grant, the saved action enters the room. On denial with "don't ask again" (no
                // rationale), loading is dismissed; on other denials, the secondary path opens.
                if (b.a(grantResults)) {
                    if(pendingAction != null)
                        pendingAction.a();
                } else if (!b.a(fragment, audioPermissions)) {
                    fragment.dismissLoading();
                } else {
                    fragment.openChatroomSecondary();
                }
                pendingAction = null;
                break;
        }
    }

    private static final class PendingAudioAction implements a_2 {

        /**
         * Held weakly so a pending permission result does not keep a destroyed fragment alive.
         */
        private final WeakReference<ChatRoomFragment> fragmentRef;
        private final ChatRoomListModel model;

        private PendingAudioAction(ChatRoomFragment fragment, ChatRoomListModel model) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.model = model;
        }

        @Override
        public void a() {
            ChatRoomFragment fragment = fragmentRef.get();
            if(fragment == null) return;
            fragment.enterChatroom(model);
        }
    }

}
