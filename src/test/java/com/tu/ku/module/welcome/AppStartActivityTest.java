/*
 * Checks the launch screen's first-run consent flow under Robolectric: the protocol dialog, the
 * agreement and permission flags kept in PermissionPref, the runtime permission request, the
 * splash container and the hand-off to home. launch sets the activity up and returns the latest
 * dialog, or null when none was shown, so a test can tell a first run from a later one by
 * presetting the prefs. The last two tests follow the consent links and UiNavigation into
 * WebViewActivity, building that screen from the started intent to see which URL it loads and
 * whether its header shows.
 */
package com.tu.ku.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mia.commons.widget.CommonHeader;
import com.tu.ku.R;
import com.tu.ku.module.home.HomeActivity;
import com.tu.ku.module.web.WebViewActivity;
import com.tu.ku.storage.pref.PermissionPref;
import com.tu.ku.utils.UiNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    /**
     * ShadowDialog.getLatestDialog gives null when setup showed no dialog, which the later-launch
     * test asserts.
     */
    private Dialog launch(ActivityController<AppStartActivity> controller) {
        controller.setup();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunAgreeAsksPermissionsShowsSplashThenHome() {
        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class);
        Dialog dialog = launch(controller);
        AppStartActivity activity = controller.get();
        // On a first run, with nothing stored in PermissionPref, setup shows the consent dialog.
        assertTrue(dialog.isShowing());
        // Back is swallowed, on the dialog and on the screen.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Confirming dismisses the dialog, stores the agreement and asks for READ_PHONE_STATE
        // first.
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PermissionPref.isAgreeProtocolPrivacy());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Denied or granted, the flow goes on to the splash stand-in, then home.
        activity.onRequestPermissionsResult(AppStartActivity.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splash_ad_container)).getChildCount());
        // Activity.requestPermissions goes through startActivityForResult, so the request itself
        // is the first started intent, and home must not follow it yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Two seconds covers the 1500 ms after which AdHelperSplash posts onAdDismissed, and only
        // then is home opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutHome() {
        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class);
        // Cancel finishes the screen with no agreement stored and nothing started.
        launch(controller).findViewById(R.id.cancel).performClick();
        assertTrue(controller.get().isFinishing());
        assertFalse(PermissionPref.isAgreeProtocolPrivacy());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void nextLaunchSkipsDialogAndPermissionsAskedOnce() {
        // Both flags are preset, as after an earlier run: no dialog and no permission request, but
        // the splash is still shown.
        PermissionPref.saveAgreeProtocolPrivacyState();
        PermissionPref.saveRequestPermissionState();
        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class);
        assertNull(launch(controller));
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.splash_ad_container)).getChildCount());
    }

    @Test
    public void consentLinksOpenTheWebScreen() {
        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class);
        TextView protocol = launch(controller).findViewById(R.id.protocol);
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.getText().length(), ClickableSpan.class);
        // Each row holds the URL the web screen must load, its header title and the text the link
        // covers, in the order the spans are found.
        String[][] expected = {{ProtocolAndPrivacyDialog.USER_SERVER_AGREEMENT, "用户协议", "《服务协议》"},
                {ProtocolAndPrivacyDialog.USER_PRIVATE_AGREEMENT, "隐私政策", "《隐私政策》"}};
        for (int i = 0; i < 2; i++) {
            Spanned text = (Spanned) protocol.getText();
            assertEquals(expected[i][2], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span starts the web screen; building it from that intent shows what it
            // actually loads.
            links[i].onClick(protocol);
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(expected[i][0], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            CommonHeader header = web.findViewById(R.id.header);
            assertEquals(expected[i][1], header.getTitleTextView().getText().toString());
            assertEquals(View.VISIBLE, header.getVisibility());
        }
    }

    @Test
    public void webScreenWithoutTitleBar() {
        // The activity is only built, not set up, since it is needed just as the context that
        // starts the web screen.
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).get();
        // Passing false hides the title bar, so the header must be GONE while the URL still loads.
        UiNavigation.startWebViewActivity(activity, "https://m.shop.example/a", false);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("https://m.shop.example/a", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.header).getVisibility());
    }
}
