/*
 * Shows a completion screen once a program is finished. onCreate reads the category, program and
 * program-type ids from the launching intent. When online, it then fetches completion details from
 * the server through Retrofit. A successful response fills the status text, sets the global
 * completion flags and builds a Branch content object, which the share button later turns into a
 * share sheet with a deep link. Leaving by back or "not now" returns result 2 for SDP programs and
 * 1 otherwise. The ids are static fields, so every instance shares them and they outlive the
 * activity.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.models.chapterization.MarkAsCompletedResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.views.ripple.RippleBackground;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivitySuccess extends BaseActivity implements View.OnClickListener {

    private RippleBackground rippleBackground;
    private LottieAnimationView animationView;
    private Toolbar toolbar;
    private LinearLayout linLayData;
    private TextView tvShareAchivement, tvNotNow, tvStatus;
    private DisplayMetrics dm;
    private Context mContext;
    private Retrofit retrofit;
    /**
     * The text fields below start as "" and are filled only from a successful completion response,
     * so before that they stay empty.
     */
    private String share_url = "";
    private String programName = "";
    private String userName = "";
    private String completedDay = "";
    private String duration = "";
    private String share_text = "";
    private String description = "";
    private String imageUrl = "";
    /**
     * Used by the completion request, the Branch canonical identifier, the link control parameters
     * and the Branch share event.
     */
    public static String catId = "";
    public static String proId = "";
    /**
     * onCreate sets exactly one of mdpId and sdpId to proId and the other to null, chosen by
     * proType; both go into getMarkAsComplete.
     */
    public static String proType = "", mdpId, sdpId;
    private final String TAG = getClass().getSimpleName();
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds, used by onClick to drop
     * rapid repeat taps.
     */
    private long mLastClickTime = 0;
    /**
     * Stays null until a successful response builds it; shareContent does nothing while it is
     * null.
     */
    private BranchUniversalObject buo;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        mContext = this;

        retrofit = RetrofitUtils.getRetrofit(mContext);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);

        rippleBackground = findViewById(R.id.content);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);
        tvStatus = findViewById(R.id.tvStatus);
        tvShareAchivement = findViewById(R.id.tvShareAchievement);
        tvNotNow = findViewById(R.id.tvNotNow);
        linLayData = findViewById(R.id.linLayData);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Handler handler = new Handler();
        rippleBackground.startRippleAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);

        Intent intent = getIntent();
        catId = intent.getStringExtra("catId");
        proId = intent.getStringExtra("proId");
        proType = intent.getStringExtra("proType");
        // Only "mdp" in any letter case picks the MDP id; every other value is treated as SDP. For
        // example "MDP" with proId "7" gives mdpId "7" and sdpId null.
        if (proType.equalsIgnoreCase("mdp")) {
            mdpId = proId;
            sdpId = null;
        } else {
            sdpId = proId;
            mdpId = null;
        }


        // When offline only a toast is shown: the fields stay empty and buo stays null, so share
        // does nothing, but "not now" still returns a result.
        if (isOnline(mContext)) {
            getSuccessData();
        } else {
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
        }
        tvShareAchivement.setOnClickListener(this);
        tvNotNow.setOnClickListener(this);
    }

    /**
     * Posts the completion call asynchronously with a progress indicator, then fills the screen
     * and share data from the reply.
     */
    private void getSuccessData() {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        Call<MarkAsCompletedResp> call = service.getMarkAsComplete(catId, mdpId, sdpId);
        call.enqueue(new Callback<MarkAsCompletedResp>() {
            @Override
            public void onResponse(Call<MarkAsCompletedResp> call, Response<MarkAsCompletedResp> response) {

                // Hidden first so the indicator is cleared on every response path, including
                // errors.
                hideProgress();
                if (response.isSuccessful()) {
                    // The status is compared as the string "true", and the info object must be
                    // present before any field is read from it.
                    if (response.body().getStatus().toString().equals("true") && response.body().getMarkAsCompletedInfo() != null) {
                        userName = response.body().getMarkAsCompletedInfo().getUserName();
                        // Appending "" turns a null day into the text "null", which the check
                        // below relies on; a null day gives the short message, while day 3 with
                        // duration 21 gives "completed Day 3 of 21 day ..." plus the program name.
                        completedDay = response.body().getMarkAsCompletedInfo().getCompletedTillDay() + "";
                        duration = response.body().getMarkAsCompletedInfo().getDuration() + "";
                        programName = response.body().getMarkAsCompletedInfo().getProgramName() + "";
                        share_url = response.body().getMarkAsCompletedInfo().getShare_url() + "";

                        share_text = response.body().getMarkAsCompletedInfo().getShareText() + "";
                        description = response.body().getMarkAsCompletedInfo().getDescription();
                        imageUrl = response.body().getMarkAsCompletedInfo().getImageUrl();
                        // Records the completion both in a static flag and on the application
                        // object before the share object is built.
                        Constants.IS_PROGRAM_COMPLETED = true;

                        // Must run after the fields above are set, because it reads programName,
                        // description and imageUrl.
                        createBranchUniversalObject();
                        ((MyApplication) getApplication()).setProgramStatusChanged(true);
                        if (completedDay.equals("null")) {
                            tvStatus.setText(userName + " you have just completed " + programName+" by Anya Verma");
                        } else {
                            tvStatus.setText(userName + " you have just completed Day " + completedDay + " of " + duration + " day " + programName+" by Anya Verma");
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Codes 500 to 504 fall through to the break and show nothing; any other code
                    // has its error body parsed as JSON, its "message" is shown, and a parse
                    // failure is only logged.
                    switch (response.code()) {

                        case 500:

                        case 501:

                        case 502:

                        case 503:

                        case 504:

                            break;
                        default:

                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<MarkAsCompletedResp> call, Throwable t) {
                // Transport failures such as a timeout or no connection also clear the indicator
                // and show the throwable's message.
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Result 2 is returned only for "SDP" in any case; every other proType gives 1.
        if (proType.equalsIgnoreCase("SDP"))
            setResult(2);// sdp
        else setResult(1);// mdp
        finish();
    }

    @Override
    public void onClick(View view) {
        // A tap within 1000 ms of the last accepted one is ignored: with the last accepted at 5000
        // ms, a tap at 5600 is dropped and one at 6000 is accepted, since 1000 is not less than
        // 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            // Returns the same result codes as onBackPressed before closing.
            case R.id.tvNotNow:
                if (proType.equalsIgnoreCase("SDP"))
                    setResult(2);// SDP
                else setResult(1);// MDP
                finish();
                break;
            case R.id.tvShareAchievement:
                // The analytics event is logged before shareContent runs, so it is recorded even
                // when buo is still null and no sheet appears.
                Bundle bundle1 = new Bundle();
                bundle1.putString("event_type", "Achievement Share");
                bundle1.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Program");
                bundle1.putString("item", programName);
                mFirebaseAnalytics.logEvent("eventShare", bundle1);
                shareContent();
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only on configuration changes, so the first layout comes from the XML alone.
        checkOrientation(newConfig);

    }

    private void checkOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            // Landscape gives the ripple the full display width and a fixed height of 300, both in
            // pixels rather than dp.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, 300);
            layoutParam.gravity = Gravity.CENTER;
            rippleBackground.setLayoutParams(layoutParam);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            // Portrait gives the ripple a fixed 500 by 700 pixel box and stretches the data layout
            // to the full display size with weight 1.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(500, 700);
            layoutParam.gravity = Gravity.CENTER;
            rippleBackground.setLayoutParams(layoutParam);

            LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(width, height);
            layoutParam1.weight = (float) 1.0;
            layoutParam1.gravity = Gravity.CENTER;
            linLayData.setLayoutParams(layoutParam1);

        }

    }

    private void createBranchUniversalObject() {
        // The identifier is formatted from a string resource with the content type "program" and
        // the current catId.
        String canonicalIdentifier = getResources().getString(R.string.canonical_identifier, "program", catId);
        // Built only once per activity, so a later call keeps the first title, description and
        // image even if those fields change.
        if (buo == null)
            buo = new BranchUniversalObject().setCanonicalIdentifier(canonicalIdentifier).
                    setTitle(programName).
                    setContentDescription(description).
                    setContentImageUrl(imageUrl).
                    setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).
                    setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

    }

    private void shareContent() {
        if (buo != null) {


            // Tags the link with a feature and campaign and carries the content type and catId as
            // control parameters for the deep link.
            LinkProperties linkProperties = new LinkProperties().
                    setFeature("content_share").
                    setCampaign("inapp_share").
                    addControlParameter("content_type", "program").
                    addControlParameter("content_id", catId);


            // The fixed title is used as the share subject and the server-provided share_text as
            // the message body, with preferred apps listed first.
            ShareSheetStyle ss = new ShareSheetStyle(ActivitySuccess.this, "Check this out on The Anya Verma app", share_text)
                    .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                    .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.GMAIL)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                    .setAsFullWidthStyle(true)
                    .setSharingTitle("Share With");
            // Branch builds the link and shows the sheet; the callbacks only log, except channel
            // selection, which also records a share event.
            buo.showShareSheet(this, linkProperties, ss,
                    new Branch.BranchLinkShareListener() {
                        @Override
                        public void onShareLinkDialogLaunched() {
                            LogUtils.LOGD(TAG + "T", "onShareLinkDialogLaunched");
                        }

                        @Override
                        public void onShareLinkDialogDismissed() {
                            LogUtils.LOGD(TAG + "T", "onShareLinkDialogDismissed");

                        }

                        @Override
                        public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                            LogUtils.LOGD(TAG + "T", "onLinkShareResponse: " + sharedChannel);

                        }

                        @Override
                        public void onChannelSelected(String channelName) {
                            LogUtils.LOGD(TAG + "T", "onChannelSelected: " + channelName);
                            logBranchEventShare();
                        }

                    }
            );
        }
    }
    /**
     * Sends catId, programName and the type "program" to the shared Branch event helper.
     */
    private void logBranchEventShare(){
        BranchUtils branchUtils=new BranchUtils(mContext);
        branchUtils.logBranchEventShare(catId,programName,"program");
    }


}
