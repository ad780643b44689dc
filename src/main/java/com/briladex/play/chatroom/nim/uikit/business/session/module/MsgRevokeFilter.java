/*
 * Returns true for a message that is to be left out of revoking.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Messages that may not be revoked.
 */
public interface MsgRevokeFilter {

    boolean shouldIgnore(IMMessage message);
}
