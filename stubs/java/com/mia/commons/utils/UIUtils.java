// Stand-in for the com.mia.commons utility library.
package com.mia.commons.utils;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.content.ContextCompat;

public class UIUtils {
    private static Context sContext;

    public static void init(Context appContext) { sContext = appContext.getApplicationContext(); }
    static Context context() { return sContext; }

    public static int dp2px(float dp) {
        Resources res = sContext != null ? sContext.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getColor(int colorResId) { return ContextCompat.getColor(sContext, colorResId); }
}
