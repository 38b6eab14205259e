// Plain stand-in for the AX ad SDK (not a rebuild of an ad network; no real ads).
package com.ax.mylibrary.core.listener;

public interface SplashListener {
    void onAdDismissed(String adId);
    void onAdFailedAll();
    void onAdLoaded(String adId);
    void onAdFailed(String adId, String adNetworkCode);
    void onAdClicked(String adId);
    void onAdStartRequest(String adId);
    void onAdExposure(String adId);
}
