/*
 * Caches chat room members in memory by room and account. saveMember files a member,
 * getChatRoomMember reads it back and clearRoom drops a whole room, all synchronized on the
 * provider.
 */
package com.briladex.play.chatroom.nim.uikit.api.model.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.Map;

/**
 * Room members the kit has seen, by room id and account. Entering a room records the own
 * member; leaving a room forgets its members.
 */
public class ChatRoomProvider {

    /**
     * The outer key is the room id and the inner key the account; an inner map is created on the
     * first save for its room.
     */
    private final Map<String, Map<String, ChatRoomMember>> members = new HashMap<>();

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> room = members.get(roomId);
        return room == null ? null : room.get(account);
    }

    public synchronized void saveMember(ChatRoomMember member) {
        if (member == null || member.getRoomId() == null) {
            return;
        }
        Map<String, ChatRoomMember> room = members.get(member.getRoomId());
        if (room == null) {
            room = new HashMap<>();
            members.put(member.getRoomId(), room);
        }
        // A second save for the same account replaces the earlier member.
        room.put(member.getAccount(), member);
    }

    public synchronized void clearRoom(String roomId) {
        members.remove(roomId);
    }
}
