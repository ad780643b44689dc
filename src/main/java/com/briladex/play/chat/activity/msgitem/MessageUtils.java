/*
 * Reads the attachment size of a chat message for the row holders.
 */
package com.briladex.play.chat.activity.msgitem;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Small reads on chat messages shared by the row holders.
 */
public class MessageUtils {

    /**
     * Size in bytes of the message's file attachment (picture, audio, video, file); 0 for messages
     * without one.
     */
    public static long getFileSize(IMMessage message) {
        // instanceof is also false for a null attachment, so text and custom messages fall through
        // to 0.
        if (message != null && message.getAttachment() instanceof FileAttachment) {
            return ((FileAttachment) message.getAttachment()).getSize();
        }
        return 0;
    }
}
