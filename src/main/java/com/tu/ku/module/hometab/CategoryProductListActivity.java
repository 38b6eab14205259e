/*
 * Opens one category: the name extra becomes the header title, and the cid extra goes to a
 * HomeTabListFragment in the container.
 */
package com.tu.ku.module.hometab;

import android.os.Bundle;
import android.view.View;

import com.mia.commons.widget.CommonHeader;
import com.tu.ku.R;
import com.tu.ku.module.base.BaseActivity;

/**
 * One category's list (HomeTabListFragment) under a header with the category's name.
 */
public class CategoryProductListActivity extends BaseActivity {
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        CommonHeader header = findViewById(R.id.header);
        header.getRightButton().setVisibility(View.GONE);
        header.getTitleTextView().setText(getIntent().getStringExtra(EXTRA_NAME));
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding again would put a second list over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, HomeTabListFragment.newInstance(getIntent().getStringExtra(EXTRA_CID)))
                    .commit();
        }
    }
}
