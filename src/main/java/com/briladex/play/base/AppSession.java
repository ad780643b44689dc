package com.briladex.play.base;

/**
 * The signed-in user's session as the rest of the app reads it; values come from UserSettings.
 */
public class AppSession {

    private static final AppSession instance = new AppSession();

    public static AppSession getInstance() {
        return instance;
    }

    private AppSession() {
    }

    /**
     * Uid of the signed-in user, 0 when signed out.
     */
    public long getUid() {
        return UserSettings.getInstance().getUid();
    }
}
