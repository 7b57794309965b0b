/*
 * Reads four account values from the launching intent and turns missing ones into empty strings.
 * It then shows or hides the e-mail and mobile rows and picks the label of the password row from
 * those values. Tapping that row forwards the same four values unchanged to
 * ActivityPasswordSettings, so this screen relays its caller's extras on to the password screen.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Settings hub of My Account: shows the account's e-mail and mobile number and opens the
 * password screen (change the password, or set one when the account has none).
 */
public class ActivitySetting extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvTitle, tvEmailId, tvMobileNumber, tvChangePassword;
    private TableRow tblChangePassword;
    /**
     * Each of these is set once in onCreate through valueOf, so none is null afterwards, and the
     * later isEmpty and equalsIgnoreCase calls need no null checks.
     */
    private String provider = "", emailAddress = "", mobile = "", isPasswordSet = "";
    /**
     * Holds the uptime of the last accepted click. Taps that come within 1000 ms of it are
     * ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvEmailId = findViewById(R.id.tvEmailId);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        tvChangePassword = findViewById(R.id.tvChangePassword);
        tblChangePassword = findViewById(R.id.tblChangePassword);

        Intent intent = getIntent();
        provider = valueOf(intent.getStringExtra("provider"));
        emailAddress = valueOf(intent.getStringExtra("emailAddress"));
        mobile = valueOf(intent.getStringExtra("mobile"));
        isPasswordSet = valueOf(intent.getStringExtra("isPasswordSet"));

        tvTitle.setText(R.string.settings);
        if (emailAddress.isEmpty()) {
            tvEmailId.setVisibility(View.GONE);
        } else {
            tvEmailId.setText(emailAddress);
        }
        if (mobile.isEmpty()) {
            tvMobileNumber.setVisibility(View.GONE);
        } else {
            tvMobileNumber.setText(mobile);
        }
        // Only "Yes", in any letter case, selects the change label. An empty, missing or other
        // value selects the set label.
        if (isPasswordSet.equalsIgnoreCase("Yes")) {
            tvChangePassword.setText(R.string.change_password);
        } else {
            tvChangePassword.setText(R.string.set_password);
        }

        imgBack.setOnClickListener(this);
        tblChangePassword.setOnClickListener(this);
    }

    /**
     * Turns null, and the literal text "null" in any case, into an empty string, so a value that
     * arrives as the word null hides its row just as a missing extra does.
     */
    private static String valueOf(String s) {
        return s == null || s.equalsIgnoreCase("null") ? "" : s;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime keeps counting in deep sleep and does not follow wall-clock changes, so
        // changing the clock cannot break this one-second debounce. The debounce stops a double
        // tap from opening the password screen twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tblChangePassword:
                Intent intent = new Intent(mContext, ActivityPasswordSettings.class);
                intent.putExtra("provider", provider);
                intent.putExtra("emailAddress", emailAddress);
                intent.putExtra("mobile", mobile);
                intent.putExtra("isPasswordSet", isPasswordSet);
                startActivity(intent);
                break;
        }
    }
}
