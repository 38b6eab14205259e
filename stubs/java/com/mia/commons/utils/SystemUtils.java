// Stand-in for the com.mia.commons utility library.
package com.mia.commons.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.net.NetworkInterface;

public class SystemUtils {
    public static String getAndroidId() {
        return Settings.Secure.getString(UIUtils.context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** MAC of wlan0, or "" when there is none or it cannot be read. */
    public static String getLocalMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null || mac.length == 0) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) sb.append(String.format(":%02X", b));
            return sb.substring(1);
        } catch (Exception e) { return ""; }
    }

    /** Device id, or null when it is not permitted or not available. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getIMEI() {
        try {
            return ((TelephonyManager) UIUtils.context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) { return null; }
    }
}
