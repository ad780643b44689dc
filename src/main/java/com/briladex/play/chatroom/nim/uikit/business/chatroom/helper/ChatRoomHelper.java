/*
 * Reads the sender's role from a chat room message's remote extension, mapping the stored number
 * back to a MemberType.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Map;

public class ChatRoomHelper {

    private static final String KEY_MEMBER_TYPE = "type";

    /**
     * The sender's member type as written into the message's remote extension under "type";
     * UNKNOWN when absent.
     */
    public static MemberType getMemberTypeByRemoteExt(ChatRoomMessage message) {
        Map<String, Object> ext = message.getRemoteExtension();
        // Any Number type is accepted, since a decoded map may hold Integer, Long or Double; a
        // string or missing value skips to UNKNOWN.
        if (ext != null && ext.get(KEY_MEMBER_TYPE) instanceof Number) {
            int value = ((Number) ext.get(KEY_MEMBER_TYPE)).intValue();
            // Linear search over all MemberType values by getValue; a number that matches none
            // also yields UNKNOWN.
            for (MemberType type : MemberType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
        }
        return MemberType.UNKNOWN;
    }
}
