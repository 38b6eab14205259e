/*
 * Static helpers for device details, the local IPv4 address, short toasts, and sending the user
 * back to login when the session is gone.
 */
package com.tu.ku.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.tu.ku.api.CurrentUserApi;
import com.tu.ku.application.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class MYUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManu() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * First non-loopback IPv4 address of the device, or "" when there is none.
     */
    public static String getIPAddress() {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, so with
            // several networks the first match wins. Any exception thrown while listing falls
            // through to the empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static void showToastMessage(String msg) {
        // The application context lets callers that have no activity show a toast.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkErrorToast() {
        showToastMessage("网络连接失败，请稍后重试");
    }

    /**
     * The session is gone: forget the user and ask for a new login.
     */
    public static void reLogin(Context context) {
        // The user is cleared before the login screen starts, so that screen opens with no current
        // user.
        CurrentUserApi.clear();
        UiNavigation.startLoginActivity(context);
    }
}
