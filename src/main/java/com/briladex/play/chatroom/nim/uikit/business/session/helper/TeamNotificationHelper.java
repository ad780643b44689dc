/*
 * Gives a message's content as its display text, with null turned into an empty string.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Text shown for a notification or tip message.
 */
public class TeamNotificationHelper {

    public static String getMsgShowText(IMMessage message) {
        String content = message.getContent();
        return content == null ? "" : content;
    }
}
