/*
 * Shows a page bundled with the app in a WebView under a toolbar title, with a back icon that
 * leaves the screen. The title and the address come from pageTitle() and pageUrl(), so a subclass
 * can show another page the same way by overriding only those two methods. A progress indicator is
 * shown before the load starts and is hidden when the WebView reports that the page has finished.
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ActivityFaqs extends BaseActivity implements View.OnClickListener {

    /** The FAQ page ships with the app as an asset, beside the legal pages that RestURLs names. */
    public static final String FAQS_URL = "file:///android_asset/faqs.html";

    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private WebView webView;
    private TextView tvTitle;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgBack = findViewById(R.id.imgBack);
        webView = findViewById(R.id.webView);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(pageTitle());

        // These settings are applied before loadUrl so that the first render already uses them.
        // The wide viewport and overview mode make the page fit the screen width, zoomed out.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        showProgress(mContext);
        // The client is installed before loadUrl so that the page-finished callback cannot be
        // missed. Without it the progress shown just above would never be hidden.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
        webView.loadUrl(pageUrl());

        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the last accepted tap are dropped. For example, a tap at 5000 ms
        // is accepted, one at 5600 ms is ignored, and one at 6100 ms is accepted again.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    /** The title of this page; the legal pages, which show the same way, name their own. */
    protected String pageTitle() {
        return "FAQs";
    }

    protected String pageUrl() {
        return FAQS_URL;
    }
}
