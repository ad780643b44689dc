/*
 * Reports a ChatRoom with its array of Zego streams, or a stream status message with an integer
 * code.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.base.model.ChatRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface StreamListener {
    void onStreamsUpdated(ChatRoom room, ZegoStreamInfo[] streams);
    void onStreamStatus(String message, int status);
}
