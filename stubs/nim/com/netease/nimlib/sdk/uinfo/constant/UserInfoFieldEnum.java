// Stand-in for the NetEase NIM SDK (com.netease.nimlib): fields of UserService.updateUserInfo.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name(3),
    AVATAR(4),
    SIGNATURE(5),
    GENDER(6),
    EMAIL(7),
    BIRTHDAY(8),
    MOBILE(9),
    EXTEND(10);

    private final int value;

    UserInfoFieldEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
