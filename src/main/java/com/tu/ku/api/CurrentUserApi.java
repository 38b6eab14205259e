/*
 * Stores the logged-in user as one Gson JSON string under a single preference key and reads it
 * back on every call, so there is no in-memory copy.
 */
package com.tu.ku.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tu.ku.application.MyApplication;
import com.tu.ku.model.UserInfo;

/**
 * The logged-in user, kept as JSON in SharedPreferences.
 */
public class CurrentUserApi {
    private static final String KEY_USER = "current_user";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        UserInfo user = getCurrentUser();
        // Logged in means a stored user with a non-empty auth_session.
        return user != null && user.auth_session != null && !user.auth_session.isEmpty();
    }

    public static UserInfo getCurrentUser() {
        // A missing key reads back as null; a null user saved earlier is written as JSON null and
        // also reads back as null.
        return new Gson().fromJson(prefs().getString(KEY_USER, null), UserInfo.class);
    }

    public static void setCurrentUser(UserInfo user) {
        // apply updates the in-memory preferences at once and writes to disk later.
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public static void clear() {
        prefs().edit().remove(KEY_USER).apply();
    }
}
