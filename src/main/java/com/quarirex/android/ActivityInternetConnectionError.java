package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shown by the splash when there is no connection. Retry goes back to the splash once a
 * connection is available. (BaseActivity records it as the open screen, which ConnectionListener reads.)
 */
public class ActivityInternetConnectionError extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tvRetry;
    private long mLastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_connection_error);
        mContext = ActivityInternetConnectionError.this;
        tvRetry = findViewById(R.id.tvRetry);
        tvRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.tvRetry) {
            if (isOnline(mContext)) {
                Intent intent = new Intent(mContext, ActivitySplash.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(mContext, getString(R.string.no_internet_title), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
