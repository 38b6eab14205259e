/*
 * Builds intents for the app's screens and starts them all through one helper, which adds the
 * new-task flag when the caller is not an activity. startActivityWithUri sends a URI string, by
 * its scheme, to the web screen, to the fragment host screen or to the system. Extras are keyed by
 * constants that each target activity declares.
 */
package com.tu.ku.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tu.ku.module.home.HomeActivity;
import com.tu.ku.module.hometab.CategoryProductListActivity;
import com.tu.ku.module.hometab.MYFragmentActivity;
import com.tu.ku.module.login.LoginActivity;
import com.tu.ku.module.login.ServerRepairActivity;
import com.tu.ku.module.web.WebViewActivity;

public class UiNavigation {
    /** The app's own URI scheme, e.g. tuku://customer_browse_history?title=… */
    public static final String APP_SCHEME = "tuku";

    private static void start(Context context, Intent intent) {
        // A context that is not an activity (the application) needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starting from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws on Android,
        // so the flag is what lets callers such as the tests start screens from the application.
        context.startActivity(intent);
    }

    public static void startHomeActivity(Context context) {
        start(context, new Intent(context, HomeActivity.class));
    }

    public static void startWebViewActivity(Context context, String url, String title) {
        start(context, new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, url)
                .putExtra(WebViewActivity.EXTRA_TITLE, title));
    }

    /**
     * showTitle: whether the web screen shows its title bar.
     */
    public static void startWebViewActivity(Context context, String url, boolean showTitle) {
        start(context, new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, url)
                .putExtra(WebViewActivity.EXTRA_SHOW_TITLE, showTitle));
    }

    /**
     * http(s) opens the web screen, the app's own scheme its screen; anything else goes to the
     * system, and is dropped when nothing handles it.
     */
    public static void startActivityWithUri(Context context, String uriString) {
        if (TextUtils.isEmpty(uriString)) return;
        Uri uri = Uri.parse(uriString);
        // The scheme is lower-cased, so HTTPS and Https match too. A string with no scheme, such
        // as a bare path, gets an empty scheme and falls to the system branch.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            // The whole string is forwarded rather than the parsed Uri, so the query and fragment
            // reach the web screen as written.
            startWebViewActivity(context, uriString, "");
        } else if (scheme.equals(APP_SCHEME)) {
            // setClass pins the target to MYFragmentActivity and keeps the URI as the intent's
            // data, which the tests read back through getDataString.
            start(context, new Intent(Intent.ACTION_VIEW, uri).setClass(context, MYFragmentActivity.class));
        } else {
            try {
                start(context, new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                LogUtils.d("no activity for " + uriString);
            }
        }
    }

    public static void startCategoryProductListActivity(Context context, String cid, String name) {
        start(context, new Intent(context, CategoryProductListActivity.class)
                .putExtra(CategoryProductListActivity.EXTRA_CID, cid)
                .putExtra(CategoryProductListActivity.EXTRA_NAME, name));
    }

    public static void startLoginActivity(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void startServerRepairActivity(Context context, String imageUrl) {
        start(context, new Intent(context, ServerRepairActivity.class)
                .putExtra(ServerRepairActivity.EXTRA_IMAGE_URL, imageUrl));
    }
}
