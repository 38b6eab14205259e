/*
 * Runs the app's start end to end in one Robolectric test. Every screen is reached the way a user
 * reaches it: click the dialog, answer the permission request, then build whatever intent was
 * recorded. Each capture flattens the activity and any dialog into one PNG, and the visible texts
 * are printed alongside.
 */
package com.tu.ku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.ku.module.home.HomeActivity;
import com.tu.ku.module.welcome.AppStartActivity;
import com.tu.ku.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start: launches the launcher activity under Robolectric with the backend replacement,
 * saves what it shows (target/start.png: the consent dialog), agrees, lets the splash run and
 * saves the home screen (target/home.png), printing the visible texts of each.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        // This is set before any activity is built, so every request made during start goes to the
        // local server.
        System.setProperty(ApiClient.LOCAL_API_PROPERTY, server.baseUrl());
        Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        save(start, dialog, "target/start.png");

        dialog.findViewById(R.id.confirm).performClick();
        // The permission answer does not matter: the flow goes on either way.
        start.onRequestPermissionsResult(AppStartActivity.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        // Idling through two seconds of virtual time lets the splash's delayed steps run; only
        // then is the home intent recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric does not launch started activities itself, so the recorded intent is built
        // into a real HomeActivity here.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Fifty real 100 ms sleeps, five seconds in all, let answers from other threads reach the
        // main looper, and each idle then runs them.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        save(home, null, "target/home.png");
        server.stop();
    }

    private static void save(Activity activity, Dialog dialog, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor size is only non-zero after setup has laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        System.out.println("== " + file + ": " + activity.getClass().getSimpleName());
        printTexts(decor);
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // Black at alpha 0x99 dims the activity behind the dialog.
            canvas.drawColor(0x99000000);
            // The dialog is centered vertically: for a 1000-pixel window and a 400-pixel dialog,
            // the canvas moves down 300 pixels. Horizontally it stays at the left edge.
            canvas.translate(0, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            printTexts(dialogDecor);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped whole, so texts inside gone or invisible parents are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
