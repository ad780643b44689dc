/*
 * Lets callers decide, per outgoing message, the text shown in its push notification and the extra
 * key-value data sent with it.
 */
package com.briladex.play.chatroom.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Supplies the push text and payload for an outgoing message; null leaves the SDK default.
 */
public interface CustomPushContentProvider {

    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
