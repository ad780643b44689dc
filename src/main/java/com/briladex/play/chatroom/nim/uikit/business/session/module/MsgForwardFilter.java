/*
 * Returns true for a message that is to be left out of forwarding.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Messages that may not be forwarded.
 */
public interface MsgForwardFilter {

    boolean shouldIgnore(IMMessage message);
}
