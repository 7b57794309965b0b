/*
 * Hosts a zxing-embedded barcode view inside the app's own toolbar layout and leaves the scanning
 * to CaptureManager. onCreate builds the manager from the launching intent and any saved state and
 * starts decoding at once. Every lifecycle, state-saving and permission callback is then handed to
 * the manager. Key presses go to the barcode view first. Clicks on the back icon are throttled to
 * one per second.
 */
package com.quarirex.android;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans the QR code that the TV app shows. The scanned text goes back to ActivityMyAccount as the
 * zxing scan result (IntentIntegrator request code); ActivityMyAccount then logs the TV in with it.
 */
public class ActivityQRScanner extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate; the lifecycle and permission overrides call it with no null check, so
     * they rely on onCreate having run first.
     */
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScanner;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvTitle;
    /**
     * Time of the last accepted click, taken from elapsedRealtime so that a change to the wall
     * clock cannot shorten or stretch the one-second window.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.login_on_tv);
        imgBack.setOnClickListener(this);

        barcodeScanner = findViewById(R.id.barcodeScanner);
        barcodeScanner.setStatusText(getString(R.string.scan_tv_qr));

        // initializeFromIntent reads the scan options from the launching intent and the saved
        // state, so it has to run before decode, which starts looking for a code and hands the
        // result back to the caller.
        capture = new CaptureManager(this, barcodeScanner);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager resumes the camera preview here and pauses it in onPause, so each call must
        // stay paired with the matching activity callback.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance at each key; only a key it does not consume
        // reaches the default activity handling.
        return barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that comes less than 1000 ms after the last accepted one: with a click at
        // 5.0 s, a second at 5.4 s is ignored and one at 6.1 s goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
