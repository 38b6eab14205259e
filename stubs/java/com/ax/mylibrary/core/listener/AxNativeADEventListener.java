// Plain stand-in for the AX ad SDK (not a rebuild of an ad network; no real ads).
package com.ax.mylibrary.core.listener;

import com.qq.e.comm.util.AdError;

public interface AxNativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
