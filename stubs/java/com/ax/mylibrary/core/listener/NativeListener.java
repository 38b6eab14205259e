// Plain stand-in for the AX ad SDK (not a rebuild of an ad network; no real ads).
package com.ax.mylibrary.core.listener;

import com.ax.mylibrary.core.entity.AxNativeResponse;

public interface NativeListener {
    void onAdStartRequest(String providerType);
    void onAdFailedAll();
    void onAdFailed(String providerType, String failedMsg);
    void onAdLoaded(String providerType, AxNativeResponse response);
}
