/*
 * Opens a screen from a deep-link URI. It finishes at once unless the URI's host is
 * customer_browse_history, and in that case it adds a BrowseHistoryFragment to the container. An
 * optional title query parameter becomes the header title; without it the whole header is hidden,
 * and the header's right button is hidden in every case.
 */
package com.tu.ku.module.hometab;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mia.commons.widget.CommonHeader;
import com.tu.ku.R;
import com.tu.ku.module.base.BaseActivity;
import com.tu.ku.module.base.SwipeBackActivity;

@SwipeBackActivity.DisableSwipeBack
public class MYFragmentActivity extends BaseActivity {

	private boolean mChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		CommonHeader commonHeader = findViewById(R.id.header);
		commonHeader.getRightButton().setVisibility(View.GONE);

		// A missing URI or an empty host ends the activity before any fragment is added.
		Uri uri = getIntent().getData();
		if (uri == null) {
			finish();
			return;
		}

		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			finish();
			return;
		}

		String title = uri.getQueryParameter("title");

		// Only this host is accepted. The fragment added below is fixed, so supporting another
		// host needs both a new case and its own fragment choice.
		switch (host) {
			case "customer_browse_history":
				break;
			default:
				finish();
				return;
		}

		if (!TextUtils.isEmpty(title)) {
			commonHeader.getTitleTextView().setText(title);
		} else {
			commonHeader.setVisibility(View.GONE);
		}
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, new BrowseHistoryFragment())
				.commit();
	}

	@Override
	public int preferredStatusBarStyle() {
		return mChange ? 3
				: super.preferredStatusBarStyle();
	}
}
