// Stand-in for the NetEase NIM SDK (com.netease.nimlib): role of a chat room member.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN(-2),
    GUEST(-1),
    NORMAL(0),
    CREATOR(1),
    ADMIN(2),
    LIMITED(-3),
    ANONYMOUS(-4);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
