/*
 * A screen with three buttons behind one shared 1000 ms tap debounce: back, log in and register.
 * Log in and register finish this screen after starting theirs, so pressing back from those
 * screens does not return to this one.
 */
package com.quarirex.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The wall shown to a guest where the app asks for an account: log in or register.
 */
public class ActivityMyAccountWL extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvLogin, tvRegister;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_wl);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvLogin = findViewById(R.id.tvLogin);
        tvRegister = findViewById(R.id.tvRegister);

        imgBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvLogin:
                startActivity(new Intent(this, ActivityLogin.class));
                // Finishing here removes this screen from the back stack behind the login screen.
                finish();
                break;
            case R.id.tvRegister:
                startActivity(new Intent(this, ActivityRegistration.class));
                finish();
                break;
        }
    }
}
