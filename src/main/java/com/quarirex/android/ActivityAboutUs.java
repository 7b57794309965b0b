/*
 * Screen that loads about-us content once, when it is created, and fills a title, a description
 * and an optional image from it. onCreate binds the views, then calls getAboutUs only when online;
 * offline it shows the no-internet message and the fields stay empty with no retry. getAboutUs
 * shows the BaseActivity progress and hides it in both Retrofit callbacks, which on Android run on
 * the main thread and so update views directly. The back icon passes through a one-second click
 * debounce.
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarirex.android.models.AboutUsResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** About us: the title, text and picture of the about-us API call. */
public class ActivityAboutUs extends BaseActivity implements View.OnClickListener {

    /**
     * Used only to log failures while reading an error body.
     */
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack, imgAboutUs;
    private TextView tvTitle, tvAboutTitle, tvAboutDesc;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; 0 lets the first click through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        imgAboutUs = findViewById(R.id.imgAboutUs);
        tvAboutTitle = findViewById(R.id.tvAboutTitle);
        tvAboutDesc = findViewById(R.id.tvAboutDesc);
        tvTitle.setText(R.string.about_us);
        imgBack.setOnClickListener(this);

        if (isOnline(mContext)) {
            getAboutUs();
        } else {
            Utils.showNoInternetMsg(mContext);
        }
    }

    private void getAboutUs() {
        showProgress(mContext);
        RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class)
                .getAboutUsData()
                .enqueue(new Callback<AboutUsResp>() {
                    @Override
                    public void onResponse(Call<AboutUsResp> call, Response<AboutUsResp> r) {
                        hideProgress();
                        // The content branch needs both a 2xx code and a parsed body; a 2xx with
                        // no body falls to the later branches by code.
                        if (r.isSuccessful() && r.body() != null) {
                            AboutUsResp.AboutUsInfo info = r.body().getData();
                            // A null status counts as failure, as does a TRUE status with no data,
                            // and then only the body's message is shown.
                            if (Boolean.TRUE.equals(r.body().getStatus()) && info != null) {
                                tvAboutTitle.setText(info.getTitle());
                                tvAboutDesc.setText(info.getDescription());
                                // With no image URL the image view keeps whatever its layout gives
                                // it.
                                if (info.getImageUrl() != null && !info.getImageUrl().isEmpty()) {
                                    new GlideUtils().loadGlideImage(mContext, imgAboutUs, info.getImageUrl());
                                }
                            } else {
                                // The empty-string concatenation turns a null message into the
                                // text "null" rather than throwing.
                                Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 401) {
                            // A 401 goes to logoutUser from BaseActivity instead of a message.
                            logoutUser();
                        } else if (r.code() >= 500) {
                            // server errors are not shown
                        } else {
                            // Other error codes: the error body is read as JSON and its "message"
                            // shown; a null body, non-JSON text or missing key is only logged.
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AboutUsResp> call, Throwable e) {
                        // Network or conversion failure: the progress is cleared first so it never
                        // stays on screen.
                        hideProgress();
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are dropped; e.g. accepted at 5000 ms, a
        // tap at 5600 is ignored and one at 6100 passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
