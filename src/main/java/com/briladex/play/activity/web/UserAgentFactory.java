/*
 * Builds a UserAgentModel describing the current session, app build, install channel and device,
 * which WebViewDialog serializes to JSON as its web view user agent. Every call reads the settings
 * singleton, network type and display size afresh, so the values reflect the moment of the call.
 */
package com.briladex.play.activity.web;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.NetworkUtils;

public class UserAgentFactory {

    public static UserAgentModel create() {
        UserAgentModel model = new UserAgentModel();
        model.faceid = "98613961";
        model.uid = String.valueOf(UserSettings.getInstance().getUid());
        // The version code is a fixed literal rather than being read from package info, so it does
        // not follow the installed package's version.
        model.versioncode = String.valueOf(210125);
        model.authToken = UserSettings.getInstance().getAuthToken();
        model.access = UserSettings.getInstance().getAccess();
        model.channel = ChannelUtils2.getChannel();
        model.model = Build.MODEL;
        model.brand = Build.BRAND;
        model.network = NetworkUtils.getNetworkType(MXApplication.get());
        WindowManager windowManager = (WindowManager) MXApplication.get().getSystemService(Context.WINDOW_SERVICE);
        // getSystemService may return null, and resolution is then left unset, so consumers of the
        // model must tolerate a missing value.
        if (windowManager != null) {
            Point point = new Point();

            // getRealSize includes system decorations such as the navigation bar, so a 1080x2340
            // panel gives "1080x2340" even when the usable area is shorter.
            windowManager.getDefaultDisplay().getRealSize(point);

            model.resolution = point.x + "x" + point.y;
        }
        model.deviceid = SdkConfig.deviceId;
        model.sysversion = String.valueOf(Build.VERSION.RELEASE);
        model.platformtype = "1";

        return model;
    }
}
