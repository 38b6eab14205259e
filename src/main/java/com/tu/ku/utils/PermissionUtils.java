/*
 * Works out which runtime permissions still need asking for and passes the request to the
 * activity. After PermissionPref reports an earlier request, it asks for nothing more.
 */
package com.tu.ku.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.tu.ku.application.MyApplication;
import com.tu.ku.storage.pref.PermissionPref;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final String[] NEEDED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * The needed permissions not yet granted, or null when all are granted or they were asked
     * once already.
     */
    public static String[] getRequestPermissions() {
        if (PermissionPref.isRequestPermission()) {
            return null;
        }
        List<String> ungranted = new ArrayList<>();
        for (String permission : NEEDED_PERMISSIONS) {
            if (MyApplication.getInstance().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }
        // Null, never an empty array, means there is nothing to ask, so callers check for null
        // before requesting. With the single needed permission ungranted, the result is a
        // one-element array.
        return ungranted.isEmpty() ? null : ungranted.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
