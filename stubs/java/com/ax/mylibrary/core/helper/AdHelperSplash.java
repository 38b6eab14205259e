// Plain stand-in for the AX ad SDK (not a rebuild of an ad network; no real ads).
package com.ax.mylibrary.core.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ax.mylibrary.core.listener.SplashListener;

public final class AdHelperSplash {
    public static final AdHelperSplash INSTANCE = new AdHelperSplash();
    private static final String AD_ID = "splash";

    private AdHelperSplash() { }

    public void show(Activity activity, ViewGroup container, SplashListener listener) {
        listener.onAdStartRequest(AD_ID);
        if (container == null) { listener.onAdFailedAll(); return; }
        TextView ad = new TextView(container.getContext());
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF3F51B5);
        container.addView(ad, -1, -1); // MATCH_PARENT
        listener.onAdLoaded(AD_ID);
        listener.onAdExposure(AD_ID);
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdDismissed(AD_ID), 1500);
    }
}
