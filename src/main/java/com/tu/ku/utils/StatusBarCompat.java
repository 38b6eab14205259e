/*
 * Makes room for the status bar by growing a navigation view's top padding.
 */
package com.tu.ku.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarCompat {

    /**
     * Pads the top of a navigation bar by the status bar height, for screens drawn under it.
     */
    public static void adjustTopNavigationHeight(Activity activity, View navigation) {
        if (activity == null || navigation == null) return;
        // The height comes from the platform's own dimension resource. If that is not found, the
        // id is 0 and the padding grows by nothing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // This adds to the existing padding, so calling it twice on one view doubles the offset.
        navigation.setPadding(navigation.getPaddingLeft(), navigation.getPaddingTop() + height,
                navigation.getPaddingRight(), navigation.getPaddingBottom());
    }
}
