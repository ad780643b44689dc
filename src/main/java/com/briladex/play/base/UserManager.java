package com.briladex.play.base;

/**
 * The signed-in user's id and balances, read from UserSettings.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private UserManager() {
    }

    public long getUid() {
        return UserSettings.getInstance().getUid();
    }

    public double getGoldBalance() {
        return UserSettings.getInstance().getGold();
    }

    public double getMaoqiuBalance() {
        return UserSettings.getInstance().getMaoqiu();
    }
}
