/*
 * Receives the tapped conversation from RecentContactsFragment, in both open and pick modes.
 */
package com.briladex.play.chatroom.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Told which conversation was tapped in a RecentContactsFragment.
 */
public interface RecentItemClickCallback {

    void onContactItemClick(RecentContact recent);
}
