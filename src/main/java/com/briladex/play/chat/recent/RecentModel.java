/*
 * Wraps one RecentContact so a conversation row can be bound from it.
 */
package com.briladex.play.chat.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * One conversation row of the recent contact list.
 */
public class RecentModel {

    private final RecentContact recent;

    public RecentModel(RecentContact recent) {
        this.recent = recent;
    }

    public RecentContact getRecent() {
        return recent;
    }
}
