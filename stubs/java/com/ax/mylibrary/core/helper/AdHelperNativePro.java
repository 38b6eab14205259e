// Plain stand-in for the AX ad SDK (not a rebuild of an ad network; no real ads).
package com.ax.mylibrary.core.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.listener.NativeListener;

public class AdHelperNativePro {
    private static final String PROVIDER = "native";
    private static int sCount;
    private final Activity mActivity;

    public AdHelperNativePro(Activity activity) { mActivity = activity; }

    public void getNative(NativeListener listener) {
        if (mActivity == null || mActivity.isFinishing()) { listener.onAdFailedAll(); return; }
        listener.onAdStartRequest(PROVIDER);
        AxNativeResponse ad = new AxNativeResponse("广告" + (++sCount), "推广内容");
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(PROVIDER, ad));
    }
}
