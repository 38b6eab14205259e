/*
 * Drives the ad screen through Robolectric: start builds and resumes it with or without an
 * AdPagesModel extra, idle moves the main looper's clock forward, and the tests read the countdown
 * text and the intents the screen has started. Each test follows one way off the screen (the
 * countdown running out, pause and resume, a tap on the countdown, a tap on the image, a missing
 * extra) and checks which screen opened and whether the activity is finishing.
 */
package com.tu.ku.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tu.ku.R;
import com.tu.ku.model.AdPagesModel;
import com.tu.ku.module.home.HomeActivity;
import com.tu.ku.module.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so that the screen's System.currentTimeMillis() follows the test's clock.
@Config(instrumentedPackages = "com.tu.ku.module.welcome")
public class AdActivityTest {
    private static final String DOWNLOAD_URL = "https://m.shop.example/special/sale";

    /**
     * Kept from the last start call so that a test can pause and resume the same activity.
     */
    private ActivityController<AdActivity> controller;

    private AdActivity start(boolean withData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class);
        if (withData) {
            AdPagesModel model = new AdPagesModel();
            model.imageUrl = "file:///ad.png";
            model.downloadUrl = DOWNLOAD_URL;
            intent.putExtra("data", model);
        }
        // setup() runs create, start and resume, so the countdown is already running when the
        // activity is returned.
        controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        return controller.get();
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the given time and advances the clock by it, so
        // the countdown moves without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String countdown(AdActivity activity) {
        return ((TextView) activity.findViewById(R.id.countdownTextView)).getText().toString();
    }

    private static void assertOpened(AdActivity activity, Class<?> screen) {
        // getNextStartedActivity consumes the intent it returns, so each call checks a different
        // start and gives null once none are left.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownFromThreeThenHome() {
        AdActivity activity = start(true);
        assertEquals("3", countdown(activity));
        // 1500 ms is past the first second but short of three, so the text has dropped to 2 and no
        // screen has opened.
        idle(1500);
        assertEquals("2", countdown(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 1500 + 1600 = 3100 ms passes the three seconds, so home must have opened by now.
        idle(1600);
        assertOpened(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseKeepsTheTimeLeft() {
        AdActivity activity = start(true);
        idle(1000);
        controller.pause();
        // Five seconds while paused start nothing, and after resume the text still reads 2, so
        // time spent paused is not counted.
        idle(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.resume();
        assertEquals("2", countdown(activity));
        // 1000 ms before the pause plus 1900 after resume is 2900 ms, still short of three
        // seconds; the next 200 ms reach 3100 and open home.
        idle(1900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(200);
        assertOpened(activity, HomeActivity.class);
    }

    @Test
    public void tapCountdownSkipsToHome() {
        AdActivity activity = start(true);
        activity.findViewById(R.id.countdownContainer).performClick();
        assertOpened(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
        // Idling well past the three seconds starts no second home screen, so the skip also
        // stopped the countdown.
        idle(4000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapImageOpensHomeThenTheLink() {
        AdActivity activity = start(true);
        activity.findViewById(R.id.ad_imageviw).performClick();
        // Started intents come back latest first: the link was opened after home.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(DOWNLOAD_URL, link.getStringExtra(WebViewActivity.EXTRA_URL));
        assertOpened(activity, HomeActivity.class);
    }

    @Test
    public void withoutDataStraightHome() {
        // Without the extra, home is opened during setup itself, with no idling.
        AdActivity activity = start(false);
        assertOpened(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
    }
}
