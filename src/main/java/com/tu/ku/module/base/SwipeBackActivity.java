/*
 * Checks every touch at the activity level for an edge swipe before any view sees it, and still
 * passes each event on unless it closes the screen.
 */
package com.tu.ku.module.base;

import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A swipe to the right that starts at the left edge and covers a third of the width closes the
 * screen, unless the activity class carries @DisableSwipeBack.
 */
public class SwipeBackActivity extends FragmentActivity {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DisableSwipeBack {
    }

    /**
     * x of a down that began inside the edge strip, or -1 when the current gesture did not start
     * there.
     */
    private float mDownX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The annotation is not @Inherited, so a subclass of an annotated activity still gets
        // swipe-back.
        if (!getClass().isAnnotationPresent(DisableSwipeBack.class)) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float edge = 20 * getResources().getDisplayMetrics().density;
                mDownX = ev.getX() <= edge ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownX >= 0) {
                // Example: with the strip at 60px and a 1080px wide window, the finger must move
                // more than 360px to the right before lifting.
                if (ev.getX() - mDownX > width / 3f) {
                    finish();
                    // The up event is consumed, so views below never receive it.
                    return true;
                }
                mDownX = -1;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
