/*
 * Reads the distribution channel stored in the installed APK with Walle's ChannelReader, finding
 * the APK file through the context's ApplicationInfo.sourceDir. Every call reads the file again;
 * nothing is cached.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

/**
 * 通过 walle 读取安装包的渠道信息
 */
public final class ChannelUtils {

    /**
     * @param context 输入参数
     * @return 返回包渠道
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        // Passes null as the default, so this overload returns null whenever no channel info can
        // be read.
        return getChannel(context, null);
    }

    @Nullable
    public static String getChannel(@NonNull Context context, @NonNull String defaultChannel) {
        ChannelInfo channelInfo = getChannelInfo(context);
        if (channelInfo == null) {
            return defaultChannel;
        }
        // The default replaces only a missing ChannelInfo; when one is found, its channel is
        // returned as it is.
        return channelInfo.getChannel();
    }

    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // A null or empty path ends the lookup with null before any file is opened.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ChannelReader.get(new File(apkPath));
    }

    @Nullable
    private static String getApkPath(@NonNull Context context) {
        // Any Throwable raised while reading the application info is swallowed and reported as a
        // null path.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }
}
