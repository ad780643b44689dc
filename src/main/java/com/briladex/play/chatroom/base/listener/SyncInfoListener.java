/*
 * Single callback that receives a SyncinfoModel with synced info.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.base.model.SyncinfoModel;

public interface SyncInfoListener {
    void onSyncInfo(SyncinfoModel data);
}
