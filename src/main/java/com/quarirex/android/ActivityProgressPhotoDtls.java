/*
 * Shows one progress photo at full size with a back button. The address is loaded only when it is
 * non-empty and not the literal text "null".
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarirex.android.util.GlideUtils;

/** One progress photo, full size; the caller passes its address as the "imgURI" extra. */
public class ActivityProgressPhotoDtls extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack, imgPhoto;
    private TextView tvTitle;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_photo_dtls);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        imgPhoto = findViewById(R.id.imgPhoto);
        tvTitle.setText(R.string.progress_photo);
        imgBack.setOnClickListener(this);

        String imgUri = getIntent().getStringExtra("imgURI");
        // The literal "null" is treated like a missing address, so the image view stays empty.
        if (imgUri != null && !imgUri.isEmpty() && !imgUri.equals("null")) {
            new GlideUtils().loadGlideImage(mContext, imgPhoto, imgUri);
        }
    }

    @Override
    public void onClick(View v) {
        // A click within one second of the last accepted one is ignored, so a double tap cannot
        // run onBackPressed twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
