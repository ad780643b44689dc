package com.briladex.play.base;

/**
 * The signed-in user's id and balances, read from UserSettings.
 */
public class UserInfoManager {

    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    private UserInfoManager() {
    }

    public long getUid() {
        return UserSettings.getInstance().getUid();
    }

    public double getGold() {
        return UserSettings.getInstance().getGold();
    }

    public double getMaoqiu() {
        return UserSettings.getInstance().getMaoqiu();
    }
}
