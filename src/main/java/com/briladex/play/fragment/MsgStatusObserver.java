/*
 * Forwards each NIM message-status change to the fragment's recent-contact list, which is read at
 * event time and so must be bound before this observer is registered.
 */
package com.briladex.play.fragment;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

class MsgStatusObserver implements Observer<IMMessage> {

    final com.briladex.play.fragment.MessageFragment messageFragment;

    MsgStatusObserver(com.briladex.play.fragment.MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onEvent(IMMessage message) {
        messageFragment.recentContactList.onMsgStatusChanged(message);
    }
}
