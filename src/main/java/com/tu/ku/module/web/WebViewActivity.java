/*
 * Reads url, title and show_title from the starting Intent, sets up the header, and loads the url
 * into a WebView with JavaScript on.
 */
package com.tu.ku.module.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mia.commons.widget.CommonHeader;
import com.tu.ku.R;
import com.tu.ku.module.base.BaseActivity;

/**
 * Shows a web page, under a title bar unless EXTRA_SHOW_TITLE is false.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_TITLE = "show_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        CommonHeader header = findViewById(R.id.header);
        header.getRightButton().setVisibility(View.GONE);
        header.getTitleTextView().setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Without the extra the header shows; only an explicit false hides it.
        header.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);

        WebView webView = findViewById(R.id.web_view);
        // JavaScript is off by default in WebView, so pages that need scripts depend on this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
