/*
 * Keeps two one-way flags in their own preference file: whether the user agreed to the protocol
 * and privacy terms, and whether permissions were requested. Each reads false until its save
 * method runs, and this class only ever writes true, so nothing here resets them.
 */
package com.tu.ku.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.tu.ku.application.MyApplication;

public class PermissionPref {
    private static final String KEY_AGREE_PROTOCOL_PRIVACY = "agree_protocol_privacy";
    private static final String KEY_REQUEST_PERMISSION = "request_permission";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("permission_pref", Context.MODE_PRIVATE);
    }

    public static boolean isAgreeProtocolPrivacy() {
        return prefs().getBoolean(KEY_AGREE_PROTOCOL_PRIVACY, false);
    }

    public static void saveAgreeProtocolPrivacyState() {
        prefs().edit().putBoolean(KEY_AGREE_PROTOCOL_PRIVACY, true).apply();
    }

    public static boolean isRequestPermission() {
        return prefs().getBoolean(KEY_REQUEST_PERMISSION, false);
    }

    public static void saveRequestPermissionState() {
        prefs().edit().putBoolean(KEY_REQUEST_PERMISSION, true).apply();
    }
}
