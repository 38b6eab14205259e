/*
 * Checks the swipe-back gesture by sending a synthetic down and up pair to fresh activities and
 * reading whether they began finishing.
 */
package com.tu.ku.module.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tu.ku.module.login.LoginActivity;
import com.tu.ku.module.welcome.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    private static boolean swipe(Class<? extends Activity> screen, float fromX, float toX) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        long now = SystemClock.uptimeMillis();
        // Both events sit at y = 200, with the up 100 ms after the down, so only the horizontal
        // start and distance differ between cases.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0));
        return activity.isFinishing();
    }

    @Test
    public void swipeRightFromTheLeftEdgeClosesUnlessDisabled() {
        // A swipe from x = 5 to 250 closes the screen. One starting at x = 100 does not, nor a
        // 45-pixel one from the edge, and AppStartActivity ignores the gesture.
        assertEquals(true, swipe(LoginActivity.class, 5, 250));
        assertEquals(false, swipe(LoginActivity.class, 100, 310));
        assertEquals(false, swipe(LoginActivity.class, 5, 50));
        assertEquals(false, swipe(AppStartActivity.class, 5, 250));
    }
}
