/*
 * Hosts a payment page in a WebView, loaded from the "url" extra of the starting intent, and
 * checks every finished page load against two fixed result URLs. The success URL opens
 * ActivityMyAccount and finishes this screen; the failure URL leaves it. Back navigation is
 * refused until isFromClose becomes "1", which only the failure page or the cancel icon sets.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.retrofit_utils.RetrofitUtils;

import retrofit2.Retrofit;

public class ActivitySubscriptionPayment extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private Toolbar toolbar;
    private WebView webView;
    private ImageView imgCancel;
    private Retrofit retrofit;
    /**
     * Back gate: "" refuses back navigation, "1" allows it.
     */
    private String isFromClose = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_payment);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        webView = findViewById(R.id.webView);
        imgCancel = findViewById(R.id.imgCancel);

        Intent intent = getIntent();
        String action = intent.getStringExtra("url");

        // JavaScript is enabled so the hosted payment page can run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Shown before loading and hidden on every finished page, including intermediate
        // redirects.
        showProgress(mContext);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                // Matches the whole URL exactly, query included; any other finished page is
                // ignored.
                if (url.equals("https://www.subscriptions-app.example/subscriptions/common/success?device_type=android")) {
                    String loggedUserId = DatabaseHelper.getInstance(mContext).getLoginId();
                    Intent intent = new Intent(mContext, ActivityMyAccount.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(mContext, "Subscription successful...", Toast.LENGTH_SHORT).show();
                } else if (url.equals("https://www.subscriptions-app.example/subscriptions/common/failure?device_type=android")) {
                    // Set before onBackPressed so the override below passes through to the default
                    // back handling.
                    isFromClose = "1";
                    onBackPressed();
                    Toast.makeText(mContext, "Subscription failed please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        webView.loadUrl(action);

        imgCancel.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Any other value only shows a toast and keeps the screen open.
        if (isFromClose.equals("1")) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), "You can not go back", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCancel:
                // Setting the flag first lets the overridden onBackPressed close the screen.
                isFromClose = "1";
                onBackPressed();
                break;

        }
    }
}
