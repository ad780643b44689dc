/*
 * Forwards each recent contact deleted in NIM to the fragment's recent-contact list, which is read
 * at event time, so registration must follow the list's binding.
 */
package com.briladex.play.fragment;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class RecentDeleteObserver implements Observer<RecentContact> {

    final com.briladex.play.fragment.MessageFragment messageFragment;

    RecentDeleteObserver(com.briladex.play.fragment.MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onEvent(RecentContact delete) {
        messageFragment.recentContactList.onMsgDeleteChanged(delete);
    }

}
