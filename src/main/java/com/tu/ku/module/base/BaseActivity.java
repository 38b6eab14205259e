/*
 * Base of the app's screens: on creation it paints the status bar and picks the icon style from
 * two methods that subclasses override.
 */
package com.tu.ku.module.base;

import android.os.Bundle;
import android.view.View;

import com.mia.commons.utils.UIUtils;
import com.tu.ku.R;

/**
 * Applies the status bar colour and style that each screen prefers.
 */
public class BaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These overrides run during BaseActivity.onCreate, so they must not rely on state a
        // subclass sets after its call to super.onCreate.
        getWindow().setStatusBarColor(preferredStatusBarBackgroundColor());
        // Style 0 keeps light status bar icons; any other style asks for dark icons.
        if (preferredStatusBarStyle() != 0) {
            // setSystemUiVisibility replaces the whole flag set instead of adding this one flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public int preferredStatusBarStyle() {
        return 0;
    }

    public int preferredStatusBarBackgroundColor() {
        return UIUtils.getColor(R.color.app_color);
    }
}
