// Plain stand-in for the AX ad SDK (not a rebuild of an ad network; no real ads).
package com.ax.mylibrary.core.entity;

import android.view.ViewGroup;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import java.util.ArrayList;
import java.util.List;

public class AxNativeResponse {
    private final String mTitle, mDesc;
    private final ArrayList<String> mImageUrls = new ArrayList<>();
    private AxNativeADEventListener mListener;

    public AxNativeResponse(String title, String desc) {
        mTitle = title;
        mDesc = desc;
    }

    /** Always an ArrayList; empty in this stand-in. */
    public List<String> getImageUrl() { return mImageUrls; }
    public String getTitle() { return mTitle; }
    public String getDesc() { return mDesc; }

    /** Clicks on the container are reported to the listener; exposure is reported at once. */
    public void setAxNativeADEventListener(ViewGroup container, AxNativeADEventListener listener) {
        mListener = listener;
        container.setOnClickListener(v -> mListener.onADClicked());
        listener.onADExposed();
    }
}
