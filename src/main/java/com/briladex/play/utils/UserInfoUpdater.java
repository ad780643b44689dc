package com.briladex.play.utils;

import com.briladex.play.chatroom.cmd.model.UpdateUserDetailEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the screens that show the user's own profile that the stored profile changed.
 */
public class UserInfoUpdater {

    private static final UserInfoUpdater INSTANCE = new UserInfoUpdater();

    public static UserInfoUpdater getInstance() {
        return INSTANCE;
    }

    public void syncUserInfo() {
        EventBus.getDefault().post(new UpdateUserDetailEvent());
    }
}
