package com.briladex.play.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.briladex.play.utils.text.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceUtils {

    public static String getChannelId(Context context){
        return MacAddressHelper.getInstance().getMacAddress2(context);
    }
    /**
     * 获得IMEI 串号 技术验证, 应用层获取IMEI号是唯一的标识, 可以用它来代表应用的用户
     * 这里操作和操作手机通讯录好似 需要添加权限
     *  <uses-permission android:name="android.permission.READ_PHONE_STATE"></uses-permission>
     * @param context
     * @return
     */
    public static String getImei2(Context context){
        String phoneIMEI = "";
        try {
            // getImei needs API 26 and the phone-state permission; any failure leaves "" and falls
            // through to getDeviceId.
            phoneIMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        }catch (Throwable t){
            t.printStackTrace();
        }

        try {
            if(StringUtils.isEmpty(phoneIMEI)){
                //兼容低版本Android
                phoneIMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

        return phoneIMEI;
    }

    /**
     * 获得第二张卡 IMEI 串号
     * @param context
     * @return
     */
    public static String getSecondImei(Context context){
        String phoneIMEI = "";
        try {
            // Slot indexes start at 0: the second card is slot 1 (the first, slot 0, in getFirstImei).
            phoneIMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(1);
        }catch (Throwable t){
            t.printStackTrace();
        }

        try {
            if(StringUtils.isEmpty(phoneIMEI)){
                //兼容低版本Android
                phoneIMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(1);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

        return phoneIMEI;
    }

    /**
     * 获得第一张卡 IMEI 串号
     * @param context
     * @return
     */
    public static String getFirstImei(Context context){
        String phoneIMEI = "";
        try {
            phoneIMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(0);
        }catch (Throwable t){
            t.printStackTrace();
        }

        try {
            if(StringUtils.isEmpty(phoneIMEI)){
                //兼容低版本Android
                phoneIMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(0);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

        return phoneIMEI;
    }

    /**
     * 获取设备的 Android ID
     */

    public static String getAndroidId(Context context) {

        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return androidID;

    }

    /**
     * 获得 SIM 卡的 Subscriber ID, 为空时返回空字符串
     */

    public static String getSubscriberId2(Context context) {
        String subscriberId = "";
        try {
            subscriberId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            if(subscriberId == null) {
                subscriberId = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return subscriberId;

    }


    /**
     * 获得屏幕像素密度
     * @return
     */
    public static float getScreenDensity(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }
    public static String getDeviceId2(Context context){
        return getDeviceUuid(context);
    }

    public static String getDeviceUuid(Context context) {
        String uuidString = getImei2(context);

        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);

         // With no usable IMEI, a random UUID without dashes is generated once and kept in the
         // "config" preferences so later calls reuse it.
         if ( uuidString == null ||  uuidString.isEmpty()
                 || uuidString.equalsIgnoreCase("unknown")) {

                uuidString = preferences.getString("uuid", "");
                if (uuidString.isEmpty()) {
                      UUID uuid = UUID.randomUUID();
                       uuidString =uuid.toString().replaceAll("-","");
                       // commit() writes synchronously, so the id is persisted before it is
                       // returned.
                       preferences.edit().putString("uuid", uuidString).commit();
               }
          }

         // The "c" prefix is part of the id and appears on both the IMEI and UUID paths.
         return "c" + uuidString;
    }


    /***
     * 检测是否为可疑设备（无蓝牙、无光线传感器、模拟器特征或 Intel/AMD CPU）
     * @return true - 可疑设备
     */
    public static boolean isSuspiciousDevice(Context context){
        // Any exception, such as a missing sensor service, yields false rather than flagging the
        // device.
        try {
            return isBluetoothUnavailable()
                    || isMissingLightSensor(context)
                    || isEmulator()
                    || isIntelOrAmdCpu()
                    ;
        } catch (Exception exception){
            return false;
        }
    }

    /**
     * 蓝牙配置：
     * 不存在、正常
     */
    public static boolean isBluetoothUnavailable(){
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return true;

        // An adapter whose name is empty counts as unavailable.
        if (!TextUtils.isEmpty(adapter.getName())) return false;

        return true;
    }

    /**
     * 光线传感器：
     * (必备)
     */
    public static Boolean isMissingLightSensor(Context context){
        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if(lightSensor == null){
            return true;
        }
        return false;
    }

    /**
     * 根据 Build 信息判断是否为模拟器
     */
    public static boolean isEmulator(){
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * CPU: CPU型号
     * 是否为 Intel、AMD
     */
    public static boolean isIntelOrAmdCpu(){
        // readCpuInfo already lower-cases its output, so these lower-case substrings match
        // regardless of the original case.
        String cpuMessage = readCpuInfo();
        if (cpuMessage.contains("intel") || cpuMessage.contains("amd")){
            return true;
        }
        return false;
    }

    public static String readCpuInfo(){
        String result = "";
        try {
            // Runs cat as a child process; an IOException leaves the result empty, which makes
            // isIntelOrAmdCpu false.
            String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
            ProcessBuilder cmd = new ProcessBuilder(args); // 组装命令
            Process process = cmd.start(); // 用组装好的ProcessBuilder对象启动一个process
            StringBuffer sb = new StringBuffer(); // new 一个StringBuffer用来承载命令执行后的信息
            String str;
            BufferedReader br = new BufferedReader( // 包装process的输入流；
                    new InputStreamReader(process.getInputStream(),
                            "utf-8"));
            while ((str = br.readLine()) != null) { // 每次读出一行放入str里
                // Lines are joined without separators, so a match could span two lines.
                sb.append(str); // str拼接到sb里
            }
            br.close();

            // 得到命令执行后的结果
            result = sb.toString().toLowerCase();
        } catch (IOException e) {
        }


        return  result;
    }

    /**
     * ROOT 状态
     */
    public static boolean isRooted(){
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                // The su binary must both exist and be executable in one of these directories.
                if (file.exists() && file.canExecute()){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
