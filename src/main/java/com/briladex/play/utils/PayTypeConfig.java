/*
 * Reads and writes one int in a private SharedPreferences file reached through
 * MXApplication.get(), so callers need no Context.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briladex.play.application.MXApplication;

/**
 * The pay type the user paid with last (1 WeChat, 2 Alipay, 4 毛球), saved so charge screens
 * check the same box next time. 0 when nothing has been saved.
 */
public class PayTypeConfig {

    private static final String PREFS = "pay_type_config";
    private static final String KEY_PAY_TYPE = "pay_type";

    private static SharedPreferences prefs() {
        return MXApplication.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getPayType() {
        return prefs().getInt(KEY_PAY_TYPE, 0);
    }

    public static void setPayType(int payType) {
        // apply() writes to disk asynchronously, but getPayType sees the new value right away.
        prefs().edit().putInt(KEY_PAY_TYPE, payType).apply();
    }
}
