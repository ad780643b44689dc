/*
 * Answers questions about installed and running apps through PackageManager and ActivityManager:
 * which packages are installed, whether a package has a launcher entry, whether the current
 * process is in the foreground, and the SHA-1 fingerprint of this app's signing certificate. Each
 * method is static and independent; getInstalledPackageNames reads the Application from
 * ApplicationHolder rather than taking a Context.
 */
package com.briladex.play.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.SparseArray;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {


    private static SparseArray<Long> processStartTimes = new SparseArray<>(6);


    /**
     * Synchronized on the class, so callers query the package list one at a time; an exception
     * midway through the loop still yields a list, possibly empty but never null.
     */
    public static synchronized List<String> getInstalledPackageNames() {
        List<String> packgens = new ArrayList<>();
        try {
            PackageManager packageManager = ApplicationHolder.getApplication().getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                packgens.add(packageInfo.packageName);
            }
        } catch (Exception e) {
            // 出错时返回已收集到的包名
        }
        return packgens;
    }

    /**
     * 系统是否安装可以启动某个 App
     */
    public static boolean isPackageLaunchable(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            // A non-null launch intent means the package is installed and has a launchable entry
            // activity; otherwise the result is false.
            return intent != null;
        }
    }

    public static boolean isAppRunningForeground(Context context) {
        if (context == null) {
            return false;
        }

        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = null;
        if (am != null) {
            appProcessInfos = am.getRunningAppProcesses();
        }

        // A missing ActivityManager or an empty process list gives false rather than an exception.
        if (appProcessInfos == null || appProcessInfos.isEmpty()) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            // Matches this process by pid and by a process name equal to the package name, so a
            // secondary process with a suffixed name never matches. The process must also have
            // foreground importance.
            if (appProcessInfo.pid == android.os.Process.myPid()
                    && packageName.equals(appProcessInfo.processName)
                    && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 得到签名证书的SHA1值
     */
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is fingerprinted; a null context is not checked and throws
            // instead of returning null.
            Signature signature = packageInfo.signatures[0];
            byte[] bytes = signature.toByteArray();

            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digest = messageDigest.digest(bytes);

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 before hex formatting:
                // byte -1 becomes 255 and "FF", while byte 10 becomes "A" and is padded to "0A"
                // below.
                String appendString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Each byte appended a trailing colon, so the last character is cut, giving uppercase
            // pairs such as "0A:FF:...:3C".
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after a missing package or missing SHA1 algorithm; callers must handle
        // null.
        return null;
    }
}
