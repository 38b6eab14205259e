/*
 * A frame with a centered spinner that takes turns with a separate content view: showLoading shows
 * the frame and hides the content, and showContent does the reverse. Call setContentView first,
 * because both toggles skip the content while it is null.
 */
package com.tu.ku.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers its content view with a progress bar while a page loads.
 */
public class MYPageLoadingView extends FrameLayout {
    private View mContentView;
    private OnErrorRefreshClickListener mErrorRefreshClickListener;

    public interface OnErrorRefreshClickListener {
        void onErrorRefreshClick();
    }

    /**
     * The spinner, sized to wrap its content and centered, is the only child added here.
     */
    public MYPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the content's layout space while the spinner is up.
        if (mContentView != null) mContentView.setVisibility(INVISIBLE);
    }

    public void showContent() {
        setVisibility(GONE);
        if (mContentView != null) mContentView.setVisibility(VISIBLE);
    }

    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        mErrorRefreshClickListener = listener;
    }
}
