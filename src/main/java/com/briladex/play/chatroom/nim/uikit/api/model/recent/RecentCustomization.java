/*
 * Turns the type of a conversation's last message into short preview text. Text and tip messages
 * show their content; other types show a fixed bracketed label.
 */
package com.briladex.play.chatroom.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Preview text of the last message of a conversation.
 */
public class RecentCustomization {

    public String getDefaultDigest(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        // Checked first because switching on a null enum would throw NullPointerException.
        if (type == null) {
            return "[未知]";
        }
        switch (type) {
            case text:
            case tip:
                return recent.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case file:
                return "[文件]";
            case notification:
                return "[通知]";
            // Any type not listed, such as custom attachments, gets the custom label.
            default:
                return "[自定义消息]";
        }
    }
}
