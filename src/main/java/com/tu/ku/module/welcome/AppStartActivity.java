/*
 * Launch screen that gates entry to the app on privacy consent, runtime permissions and a splash
 * ad. If no consent is stored, ProtocolAndPrivacyDialog is shown: onAgree stores consent and
 * continues, while onCancel closes this screen. judgePermission either asks for the missing
 * permissions or goes straight on. The permission result for PERMISSION_REQUEST_CODE and any
 * activity result both call process, which shows the splash ad in the container view. Dismissing
 * the ad, or every ad failing, starts the home activity and finishes this one.
 */
package com.tu.ku.module.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.ax.mylibrary.core.helper.AdHelperSplash;
import com.ax.mylibrary.core.listener.SplashListener;
import com.tu.ku.R;
import com.tu.ku.module.base.BaseActivity;
import com.tu.ku.module.base.SwipeBackActivity;
import com.tu.ku.storage.pref.PermissionPref;
import com.tu.ku.utils.PermissionUtils;
import com.tu.ku.utils.UiNavigation;

@SwipeBackActivity.DisableSwipeBack
public class AppStartActivity extends BaseActivity implements Handler.Callback, ProtocolAndPrivacyDialog.OnProtocolAndPrivacyDialogClickListener {
    private ViewGroup mFrameLayoutSplashAd;
    /**
     * Lets onRequestPermissionsResult match the answer to the request made in judgePermission.
     */
    public final static int PERMISSION_REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        mFrameLayoutSplashAd = findViewById(R.id.splash_ad_container);

        // Consent stored on an earlier launch skips the dialog and goes straight to the permission
        // step.
        if (!PermissionPref.isAgreeProtocolPrivacy()) {
            ProtocolAndPrivacyDialog dialog = new ProtocolAndPrivacyDialog(this);
            dialog.setOnProtocolAndPrivacyDialogClickListener(this);
            dialog.show();
        } else {
            judgePermission();
        }
    }

    private void judgePermission() {
        String[] requestPermissions = PermissionUtils.getRequestPermissions();
        // A null array means nothing needs asking, so the flow moves on without a system prompt.
        if (requestPermissions == null) {
            process();
        } else {
            // Stores the request state in PermissionPref before the system prompt appears.
            PermissionPref.saveRequestPermissionState();
            PermissionUtils.requestPermissions(this, requestPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public int preferredStatusBarStyle() {
        return 0;
    }

    @Override
    public int preferredStatusBarBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void process() {
        showSplashAd();
    }

    /**
     * The empty body ignores back, so the launch flow cannot be left partway.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flow goes on whether or not the permissions were granted; grantResults is not read.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            process();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its request or result code, moves on to the splash ad.
        process();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    @Override
    public void onCancel() {
        // Declining the agreement closes this launch screen.
        finish();
    }

    @Override
    public void onAgree() {
        // Consent is saved before the permission step, so later launches skip the dialog.
        PermissionPref.saveAgreeProtocolPrivacyState();
        judgePermission();
    }

    private void showSplashAd() {
        // Only onAdDismissed and onAdFailedAll leave this screen; the other callbacks do nothing.
        AdHelperSplash.INSTANCE.show(this, mFrameLayoutSplashAd, new SplashListener() {
            @Override
            public void onAdDismissed(String adId) {
                UiNavigation.startHomeActivity(AppStartActivity.this);
                finish();
            }

            @Override
            public void onAdFailedAll() {
                UiNavigation.startHomeActivity(AppStartActivity.this);
                finish();
            }

            @Override
            public void onAdLoaded(String adId) {

            }

            @Override
            public void onAdFailed(String adId, String adNetworkCode) {

            }

            @Override
            public void onAdClicked(String adId) {

            }

            @Override
            public void onAdStartRequest(String adId) {

            }

            @Override
            public void onAdExposure(String adId) {

            }
        });
    }
}
