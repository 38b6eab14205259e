/*
 * Keeps a static reference to the running application for code that has no Context, and
 * initializes the UI helpers and Fresco at startup.
 */
package com.tu.ku.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mia.commons.utils.UIUtils;

public class MyApplication extends Application {
    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs; the preference helpers call it to get
        // their SharedPreferences.
        sInstance = this;
        UIUtils.init(this);
        Fresco.initialize(this);
    }
}
