/*
 * Shows a full-screen ad, passed in the launching intent, with a three-second on-screen countdown,
 * and then moves to the home screen. onCreate reads the ad, wires the clicks and starts an
 * ADCountDownTimer. onPause stops the timer and adds the time shown so far to mElapsedTime, and
 * onResume starts a new timer for only what is left. The timer finishing, a tap on the countdown
 * or a tap on the image each start the home activity and finish this one; the image tap also opens
 * the ad's downloadUrl when it has one.
 */
package com.tu.ku.module.welcome;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.ku.R;
import com.tu.ku.model.AdPagesModel;
import com.tu.ku.module.base.BaseActivity;
import com.tu.ku.module.base.SwipeBackActivity;
import com.tu.ku.utils.UiNavigation;

@SwipeBackActivity.DisableSwipeBack
public class AdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The ad shows for 3000 ms in total. The timer ticks every 100 ms, so the whole-second label
     * changes soon after each second boundary.
     */
    private static final long DEFAULT_DELAY_MILLIS = 3 * 1000;
    private static final int COUNT_DOWN_INTERVAL = 100;

    private View mImageContainer;
    private ImageView mImageView;
    private TextView mCountdownTextView;
    private LinearLayout mCountdownContainer;

    /**
     * mElapsedTime holds the milliseconds already shown across earlier resumes, and mStartTime the
     * wall-clock start of the current timer run; together they let a resumed timer cover only the
     * remaining time.
     */
    private long mElapsedTime;
    private long mStartTime;
    private ADCountDownTimer mTimer;
    private AdPagesModel mAdData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        getData();
        findViews(this);
        setListener();

        // Without ad data no timer is created, and onResume then sends the user home.
        if (mAdData != null) {
            createTimer(DEFAULT_DELAY_MILLIS);

            // The image view becomes visible only when there is a URL for Glide to load into it.
            if (!TextUtils.isEmpty(mAdData.imageUrl)) {
                mImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(mAdData.imageUrl).into(mImageView);
            }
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

    private void getData() {
        // The ad comes as a Serializable extra under the key "data"; if the extra is missing,
        // mAdData stays null.
        mAdData = (AdPagesModel) getIntent().getSerializableExtra("data");
    }

    private void setListener() {
        mImageView.setOnClickListener(this);
        mCountdownContainer.setOnClickListener(this);
    }

    private void findViews(Activity activity) {
        mImageView = activity.findViewById(R.id.ad_imageviw);
        mCountdownTextView = findViewById(R.id.countdownTextView);
        mCountdownContainer = findViewById(R.id.countdownContainer);
        mImageContainer = findViewById(R.id.image_container);
    }

    @Override
    public void onClick(View v) {
        // Tapping the countdown skips the ad. The timer is cancelled first so that onFinish cannot
        // call goHome a second time.
        switch (v.getId()) {
            case R.id.ad_imageviw:
                openUrl();
                break;
            case R.id.countdownContainer:
                mTimer.cancel();
                goHome();
                break;
        }
    }

    private void openUrl() {
        mTimer.cancel();
        // Home is started before the ad URL, so the URL's target opens above the home screen.
        UiNavigation.startHomeActivity(this);
        if (mAdData != null && !TextUtils.isEmpty(mAdData.downloadUrl)) {
            UiNavigation.startActivityWithUri(this, mAdData.downloadUrl);
        }
        finish();
    }

    /**
     * The empty body swallows the back key, so back cannot leave the ad.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Adds the time shown since the current run began. For example, a pause 1200 ms after
        // start leaves 1200, and the timer after resume runs for the remaining 1800 ms.
        mElapsedTime += (System.currentTimeMillis() - mStartTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdData == null) {
            goHome();
            return;
        }
        // After a pause the countdown goes on with the time left.
        if (mElapsedTime > 0) {
            createTimer(DEFAULT_DELAY_MILLIS);
        }
    }

    private void createTimer(long countDownTime) {
        mStartTime = System.currentTimeMillis();
        // The run length is the full delay minus the time already shown. The label is set at once
        // so it is right before the first tick: 1800 ms left gives ceil(1.8), which is "2".
        mTimer = new ADCountDownTimer(countDownTime - mElapsedTime);
        mCountdownTextView.setText(String.valueOf((int) (Math.ceil((countDownTime - mElapsedTime) / 1000f))));
        mTimer.start();
    }

    private class ADCountDownTimer extends CountDownTimer {

        private ADCountDownTimer(long millisInFuture) {
            super(millisInFuture, COUNT_DOWN_INTERVAL);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setRemainTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            goHome();
        }

        private void setRemainTime(long millisUntilFinished) {
            // Rounding up makes the label read 3, 2, 1 rather than 2, 1, 0: 2999 ms gives
            // ceil(2.999), which is 3.
            mCountdownTextView.setText(String.valueOf((int) (Math.ceil(millisUntilFinished / 1000f))));
        }
    }

    private void goHome() {
        UiNavigation.startHomeActivity(this);
        // Home is entered with a fade instead of the default slide.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
