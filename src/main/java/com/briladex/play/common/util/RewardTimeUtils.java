/*
 * Checks youth-mode state from UserSettings and decides when an evening reward may be claimed,
 * keeping the last claim time per user in SettingsManager.
 */
package com.briladex.play.common.util;

import android.content.Context;

import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;

import java.util.Calendar;

public class RewardTimeUtils {
    public static boolean checkAccountStatus(final Context context){
        // Youth mode counts only when the status is nonzero and a password is set; the youth
        // screen then opens and false tells the caller to stop.
        if(UserSettings.getInstance().getYouthStatus() != 0 && !StringUtils.isEmpty(UserSettings.getInstance().getYouthPassword())){
            RouterHelper.openYouthActivity();
            return false;
        }
        return true;
    }

    public static boolean tryClaimNightReward(long currentMills){
        if(StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())){return false;}
        if(UserSettings.getInstance().getYouthStatus() != 0 && !StringUtils.isEmpty(UserSettings.getInstance().getYouthPassword())){
            return false;
        }
        long youthTime = SettingsManager.getInstance().getYouthTime(UserSettings.getInstance().getUid());
        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(youthTime);
        int lastDay = calendarLast.get(Calendar.DAY_OF_MONTH);
        Calendar calendarAfter = Calendar.getInstance();
        calendarAfter.setTimeInMillis(currentMills);
        int afterDay = calendarAfter.get(Calendar.DAY_OF_MONTH);
        int currentDiffDay = afterDay-lastDay;
        // Past the login and youth checks, a claim needs over 24 hours since the last one or a
        // later day of month, plus an hour from 20 to 23; e.g. last at 21:00 on the 5th and now
        // 20:30 on the 6th succeeds.
        if(currentMills - youthTime > 24*60*60*1000L || currentDiffDay >= 1){
            int hour = calendarAfter.get(Calendar.HOUR_OF_DAY);
            if(hour >= 20 && hour<24){
                // The time is saved only on success, so failed attempts don't move the window.
                SettingsManager.getInstance().setYouthTime(UserSettings.getInstance().getUid(), currentMills);
                return true;
            }
        }
        return false;
    }
}
