/*
 * Shows an app-update prompt whose title, version and description come from intent extras, and on
 * the update click opens the app's store page through an ACTION_VIEW intent. When the
 * "blockAccess" extra is "YES" the "not now" option is hidden, so this screen offers no way to
 * dismiss it. Clicks share one timestamp, so only one click per second is handled.
 */
package com.quarirex.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarirex.android.retrofit_utils.RetrofitUtils;

import retrofit2.Retrofit;

public class ActivityUpdateApp extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle, tvAppVersion, tvText, tvUpdate, tvNotNow;
    private ImageView imageViewLogo;
    /**
     * Fields start as empty strings so the TextViews show "" when no extras arrive; when other
     * extras exist but a key is missing, getStringExtra returns null instead.
     */
    private String title = "";
    private String appVersion = "";
    private String text = "";
    private String block_access = "";

    private Context mContext;
    private Retrofit retrofit;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; it starts at 0.
     */
    private long mLastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);


        tvTitle = findViewById(R.id.tvTitle);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        tvText = findViewById(R.id.tvText);
        tvUpdate = findViewById(R.id.tvUpdate);
        tvNotNow = findViewById(R.id.tvNotNow);

        if (getIntent().getExtras() != null) {
            title = getIntent().getStringExtra("title");
            appVersion = getIntent().getStringExtra("appVersion");
            text = getIntent().getStringExtra("description");
            block_access = getIntent().getStringExtra("blockAccess");
        }

        tvTitle.setText(title);
        tvAppVersion.setText(appVersion);
        tvText.setText(text);

        // Calling equalsIgnoreCase on the literal makes a null block_access count as "not YES", so
        // a missing extra leaves "not now" visible.
        if ("YES".equalsIgnoreCase(block_access)) {
            tvNotNow.setVisibility(View.GONE);
        } else {
            tvNotNow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Debounce, e.g. clicks at 5000 ms and 5600 ms: the gap of 600 is under 1000, so the
        // second is dropped, and the timestamp moves only for accepted clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.tvNotNow:
                // Closing just removes this prompt and returns to whatever activity lies beneath
                // it.
                finish();
                break;
            case R.id.tvUpdate:
                try {
                    // Play store link
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quarirex.android"))
                    );
                } catch (ActivityNotFoundException anfe) {
                    // Thrown when no installed app resolves ACTION_VIEW for the https link, so the
                    // user is told to install a browser.
                    Toast.makeText(
                            getApplicationContext(),
                            "No application can handle this request."
                                    + " Please install a web browser", Toast.LENGTH_LONG
                    ).show();
                    anfe.printStackTrace();
                }

                break;
        }
    }
}
