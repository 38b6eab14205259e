/*
 * Hosts three bottom tabs that share one content container: a tap builds a new fragment for the
 * tapped tab and replaces the current one, and mSelectedTab tracks which tab view is selected.
 * Swipe-back is turned off, so an edge swipe cannot close this screen.
 */
package com.tu.ku.module.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tu.ku.R;
import com.tu.ku.module.base.BaseActivity;
import com.tu.ku.module.base.SwipeBackActivity;
import com.tu.ku.module.hometab.HomeListFragment;
import com.tu.ku.module.hometab.HomeTabListFragment2;
import com.tu.ku.module.hometab.HotProductListFragment;

/**
 * Home screen with bottom tabs: 首页, the image tab and 热门.
 */
@SwipeBackActivity.DisableSwipeBack
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /** Category ids of the image tab. */
    private static final String IMAGE_TAB_CIDS = "2";

    /**
     * Null until the first onClick; used to ignore repeated taps and to clear the old selection.
     */
    private View mSelectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.tab_image).setOnClickListener(this);
        findViewById(R.id.tab_hot).setOnClickListener(this);
        View homeTab = findViewById(R.id.tab_home);
        homeTab.setOnClickListener(this);
        // Selects the home tab at start by the same path as a tap; this also runs when the
        // activity is recreated, since mSelectedTab starts null again.
        onClick(homeTab);
    }

    @Override
    public void onClick(View v) {
        // A tap on the selected tab returns here, so its fragment is not rebuilt.
        if (v == mSelectedTab) return;
        Fragment fragment;
        if (v.getId() == R.id.tab_image) {
            fragment = HomeTabListFragment2.newInstance(IMAGE_TAB_CIDS);
        } else if (v.getId() == R.id.tab_hot) {
            fragment = new HotProductListFragment();
        } else {
            fragment = HomeListFragment.newInstance();
        }
        if (mSelectedTab != null) mSelectedTab.setSelected(false);
        mSelectedTab = v;
        v.setSelected(true);
        // replace drops the old tab's fragment, so switching back builds a new one instead of
        // reusing it.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
    }
}
