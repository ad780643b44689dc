/*
 * Forwards each batch of changed recent contacts from NIM to the fragment's recent-contact list,
 * which is looked up when the event arrives and must already be bound.
 */
package com.briladex.play.fragment;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class RecentContactObserver implements Observer<List<RecentContact>> {

    final com.briladex.play.fragment.MessageFragment messageFragment;

    RecentContactObserver(com.briladex.play.fragment.MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onEvent(List<RecentContact> messages) {
        messageFragment.recentContactList.onRecentContactChanged(messages);
    }
}
