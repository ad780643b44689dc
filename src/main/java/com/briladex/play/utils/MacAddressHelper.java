/*
 * Lazily created singleton that tries several sources for a device MAC address. getMacAddress2
 * picks the source by SDK level: WifiManager below Android 6.0, the wlan0 and then eth0 sysfs
 * files on 6.0, and from 7.0 the interface of the first non-loopback IPv4 address, then the first
 * interface with any hardware address, then a busybox ifconfig line. Most helpers swallow their
 * exceptions and turn null into "", and an empty result is what moves the chain on to the next
 * source.
 */
package com.briladex.play.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacAddressHelper {

    private static MacAddressHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MacAddressHelper getInstance() {
        if (null == instance) {
            instance = new MacAddressHelper();
        }

        return instance;
    }

    private MacAddressHelper() {

    }

    /**
     * 获取MAC地址，获取不到时返回""
     */
    public String getMacAddress2(Context context) {
        String wifiMacAddress;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // android 6.0以下可以直接获取wifiManager
            wifiMacAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.0读取linux内核文件
            wifiMacAddress = getMacFromSysFile(context);
        } else if (!TextUtils.isEmpty(getMacFromInterface())) {
            // Each fallback is called once to test its result and again to use it, so the
            // interfaces are read twice.
            wifiMacAddress = getMacFromInterface();
        } else if (!TextUtils.isEmpty(getMacFromInterfaces())) {
            wifiMacAddress = getMacFromInterfaces();
        } else {
            wifiMacAddress = getMacFromBusybox();
        }

        // Ensures callers get "" rather than null, whichever branch ran.
        if (wifiMacAddress == null) {
            wifiMacAddress = "";
        }
        return wifiMacAddress;
    }

    /**
     * Reads the MAC of the current Wi-Fi connection and turns null into "". Unlike
     * getWifiMacIfPermitted, it checks no permission first.
     */
    private String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        String mac = info.getMacAddress();

        if (mac == null) {
            mac = "";
        }

        return mac;
    }

    /**
     * 读取linux内核文件获取
     */
    private String getMacFromSysFile(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mac = getWifiMacIfPermitted(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }

        String str = "";
        String macSerial = "";
        try {
            // Runs cat in a child process and keeps only the first line read, trimmed. Any
            // exception is ignored and leaves macSerial as "".
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
        }

        // Falls back to the eth0 file, upper-cased and cut to 17 characters, the length of six
        // two-digit hex bytes joined by five colons (6*2+5=17). A file shorter than 17 characters
        // throws here, and macSerial stays "".
        if (null == macSerial || "".equals(macSerial)) {
            try {
                macSerial = readFileText("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macSerial;
    }

    /**
     * 有WIFI权限时通过WifiManager获取
     */
    private String getWifiMacIfPermitted(Context context) {
        // Returns the WifiManager MAC only while ACCESS_WIFI_STATE is held. If the permission is
        // missing or the lookup throws, it returns ""; the MAC itself may still be null.
        if (hasWifiStatePermission(context)) {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo info = wifi.getConnectionInfo();
                String mac = info.getMacAddress();
                return mac;
            } catch (Exception ex) {
                return "";
            }
        }

        return "";
    }

    /**
     * 是否有WIFI权限
     */
    private boolean hasWifiStatePermission(Context context) {

        int perm = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);

        return perm == PackageManager.PERMISSION_GRANTED;
    }

    private String readFileText(String fileName) throws Exception {
        // Reads the whole file into one string through readAllText.
        FileReader reader = new FileReader(fileName);
        String text = readAllText(reader);
        reader.close();
        return text;
    }

    private String readAllText(Reader reader) throws Exception {
        // Uses a 4 << 10 = 4096-character buffer; the loop ends when read returns -1 at end of
        // stream.
        char[] arr = new char[4 << 10];
        StringBuilder buf = new StringBuilder();
        int numChars;

        while ((numChars = reader.read(arr, 0, arr.length)) >= 0) {
            buf.append(arr, 0, numChars);
        }

        return buf.toString();
    }

    /**
     * 通过NetworkInterface获取
     */
    private String getMacFromInterface() {
        StringBuffer strBuff = null;
        String strMac = null;
        // Finds the interface that owns the first non-loopback IPv4 address and formats its
        // hardware bytes as upper-case hex pairs joined by colons.
        InetAddress ip = getLocalInetAddress();

        if (ip != null) {
            try {
                NetworkInterface ne = NetworkInterface.getByInetAddress(ip);
                byte[] byMac = ne.getHardwareAddress();
                strBuff = new StringBuffer();
                for (int i = 0; i < byMac.length; i++) {
                    if (i != 0) {
                        strBuff.append(':');
                    }
                    String strTemp = Integer.toHexString(byMac[i] & 0xFF);
                    // 0 + strTemp is string concatenation that pads one-digit bytes: 0x0A gives
                    // "a", padded to "0a", then upper-cased to "0A".
                    strBuff.append(strTemp.length() == 1 ? 0 + strTemp : strTemp);
                }
                strMac = strBuff.toString().toUpperCase();
            } catch (Exception e) {
            }
        }

        // No IP, no interface or a null hardware address all end here as "", because the resulting
        // NullPointerException is caught above.
        if (strMac == null)
            strMac = "";

        return strMac;
    }

    /**
     * 获取当前IP
     */
    private InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface
                    .getNetworkInterfaces();
            // Stops at the first address that is not loopback and whose text has no colon, which
            // means an IPv4 address. ip is reset to null after each rejected address, so if every
            // address is rejected the method returns null.
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 取第一个能获取到硬件地址的网卡的Mac
     */
    private String getMacFromInterfaces() {
        // Returns the formatted MAC of the first interface with a non-empty hardware address, or
        // "" if there is none. It returns null only when no interface list can be obtained;
        // getMacAddress2 treats that the same as empty.
        String mac = null;
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (interfaces == null) {
            return null;
        }

        while (interfaces.hasMoreElements()) {
            NetworkInterface nif = interfaces.nextElement();
            try {
                byte[] bytes = nif.getHardwareAddress();
                mac = formatMac(bytes);
                if (mac == null) {
                    continue;
                }
            } catch (SocketException e) {
                e.printStackTrace();
                continue;
            }

            // Reached only when formatMac returned a value, so the first usable interface wins.
            break;
        }

        if (mac == null)
            mac = "";

        return mac;
    }

    /**
     * 格式化mac地址
     */
    private String formatMac(byte[] bytes) {
        // Null or empty bytes give null, so the caller skips that interface. Each byte becomes two
        // upper-case hex digits and a colon, and the trailing colon is then removed: {0x0A, (byte)
        // 0xFF} gives "0A:FF", since %X prints a negative byte as unsigned.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder mac = new StringBuilder();
        for (byte aByte : bytes) {
            mac.append(String.format("%02X:", aByte));
        }

        if (mac.length() > 0) {
            mac.deleteCharAt(mac.length() - 1);
        }

        return mac.toString();
    }

    /**
     * 通过busybox ifconfig获取
     */
    private String getMacFromBusybox() {

        // Takes the first busybox ifconfig line that contains HWaddr. The result is the text after
        // that marker, without the line's last character, and it keeps any space that follows
        // HWaddr.
        String line = execAndFindLine("busybox ifconfig", "HWaddr");

        if (line == null) {
            return "";
        }

        if (line.length() > 0 && line.contains("HWaddr")) {
            return line.substring(line.indexOf("HWaddr") + 6, line.length() - 1);
        }

        // Reached when execAndFindLine hit an exception and returned the lines read so far, which
        // do not contain HWaddr.
        return line;
    }

    /**
     * Returns the first output line that contains findStr, or null if the output ends first. On an
     * exception it returns the lines read up to that point, joined with no separator.
     */
    private String execAndFindLine(String cmd, String findStr) {

        String output = "";
        String line;

        try {
            Process su = Runtime.getRuntime().exec(cmd);

            InputStreamReader isr = new InputStreamReader(su.getInputStream());
            BufferedReader reader = new BufferedReader(isr);
            while (true) {
                line = reader.readLine();
                if (line == null || line.contains(findStr))
                    return line;
                output = output + line;
            }
        } catch (Exception e) {
            line = output;
            e.printStackTrace();
        }

        return line;
    }

}
