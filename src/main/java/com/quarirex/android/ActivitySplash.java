/*
 * Runs the launch screen: it reads saved login and launch state, starts fetching the push token,
 * and opens a Branch deep-link session in onStart. Branch's callback, on every path, calls
 * callAPIs. Depending on whether the user is logged in and whether a developer id is stored,
 * callAPIs fetches user details, registers a guest user, or does neither, and each of those flows
 * ends in checkForUpdates. checkForUpdates either shows the update panel and waits for a button,
 * or calls callActivity, which after a delay routes to the preview, home, a notification target,
 * or the connection-error screen. Intent extras and Branch parameters are parsed into fields early
 * and read only at that final routing step, while subscription and IP-range flags are shared
 * through MyApplication.
 */
package com.quarirex.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.app_update.AppUpdateData;
import com.quarirex.android.models.app_update.AppUpdateResponse;
import com.quarirex.android.models.download.DownloadInfo;
import com.quarirex.android.models.download.DownloadVerificationResp;
import com.quarirex.android.models.ipOperator.IPRangeResponse;
import com.quarirex.android.models.user.GuestUserRes;
import com.quarirex.android.models.user.UserDetailsResp;
import com.quarirex.android.offlineDownloads.OfflineUtils;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.SilentLoginUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;
import com.quarirex.android.views.ripple.RippleBackground;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static com.quarirex.android.util.LogUtils.LOGD;

/**
 * Implements View.OnClickListener so the activity itself handles the update panel's two buttons,
 * tvUpdate and tvNotNow, registered at the end of initView.
 */
public class ActivitySplash extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "ActivitySplashT";
    /**
     * Views of the update panel, filled from the update-check response; tvNotNow is hidden when
     * access is blocked.
     */
    private TextView tvAppVersion,tvText,tvNotNow,tvUpdate,tvTitle;
    /**
     * Values from a notification intent, read in initView and used only when routing. They default
     * to empty so the later string comparisons and the switch in notificationClickAction start
     * from a non-null value.
     */
    private String notification_id ="",type="",catId="";
    /**
     * Raw token and user strings from the launch intent, handed to SilentLoginUtils when type is
     * "Silent Login".
     */
    private String tokenDetails="", userDetails="";
    private Context mContext;
    private DatabaseHelper db;
    private Retrofit retrofit;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static int SPLASH_TIME_OUT = 2000;
    private ProgressDialog progressDialog;
    private ConstraintLayout constraintAppUpdate;
    /**
     * Read from shared preferences in initView, defaulting to true when the key is absent. When
     * true, callActivity opens ActivityAppPreview; when false, it opens ActivityHome.
     */
    boolean firstTime =true;
    private CleverTapUtils cleverTapUtils;
    private FrameLayout frmSplash;
    private RippleBackground rippleBackground;
    private ImageView imageViewLogo;
    /**
     * Nanosecond timestamps: time1 is taken in onCreate and time2 in onPause, and their difference
     * is logged.
     */
    long time1, time2;
    /**
     * Set to true by getBranchParams only for a recognised Branch link; when true, callActivity
     * copies the link fields below into the next activity's intent ahead of any other routing.
     */
    private boolean shareFound =false;
    /**
     * Filled from Branch link parameters. adPartnerID and adPartnerName are also sent with the
     * guest-user request and default to empty when the link lacks them.
     */
    String linkType="", shareType="", shareId = "",deepLinkPath="",adPartnerID = "",adPartnerName="";
    /**
     * Loaded from the database in initView. callAPIs treats a non-empty value as a logged-in user;
     * openSubscriptionPlansPage reloads it.
     */
    String userStatus="";
    /**
     * Developer id from shared preferences, replaced by the guest-user response. callAPIs skips
     * guest registration when it is non-empty.
     */
    String developerId="";
    /**
     * Only ever set to true, and only when an update response carries showPlans "Yes".
     * callActivity forwards it unless the IP-range flag is set.
     */
    private boolean showPlansPage = false;
    /**
     * Set from the user-details response in getUserStatus. When true, openSubscriptionPlansPage
     * shows a toast instead of opening a plans screen.
     */
    private boolean aiSubscriptionStatus = false;

    private String googleAdId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_splash);
        // Starts the timer whose elapsed value onPause logs.
        time1 = System.nanoTime();
        initView();
    }

    private void initView() {
        // Forces light mode for the whole app before any further UI work happens.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mContext = ActivitySplash.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        cleverTapUtils = new CleverTapUtils(mContext);
        // The same preferences file that refreshDownloadStatus uses to store the date of its last
        // daily refresh.
        SharedPreferences sharedpreferences = this.getApplicationContext().getSharedPreferences("shared_pref_app_launch", Context.MODE_PRIVATE);
        constraintAppUpdate =(ConstraintLayout) findViewById(R.id.constraintAppUpdate);
        frmSplash=(FrameLayout)findViewById(R.id.frmSplash);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        ImageView imgSplash=(ImageView)findViewById(R.id.imageSplash);
        GlideUtils glideUtils = new GlideUtils();
        glideUtils.loadGlideImage(this, imgSplash, R.drawable.splash);
        tvAppVersion=(TextView)findViewById(R.id.tvAppVersion);
        tvText=(TextView)findViewById(R.id.tvText);
        tvUpdate=(TextView)findViewById(R.id.tvUpdate);
        tvNotNow=(TextView)findViewById(R.id.tvNotNow);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        rippleBackground=(RippleBackground)findViewById(R.id.rippleBackground);
        imageViewLogo=(ImageView)findViewById(R.id.imageViewLogo);
        // The splash frame stays visible and the update panel stays hidden until checkForUpdates
        // decides which one to show.
        frmSplash.setVisibility(View.VISIBLE);
        constraintAppUpdate.setVisibility(View.GONE);

        firstTime =sharedpreferences.getBoolean("firstTime", true);
        developerId = sharedpreferences.getString("developerID","");

        db = DatabaseHelper.getInstance(mContext);
        // Copies the saved token from the database into a static field so other code can read it
        // without going to the database.
        Constants.strAuth = db.getTokan();
        userStatus = db.getUserStatus();
            // The push token arrives asynchronously. Code that reads Constants.DeviceToken before
            // this callback runs, such as the guest-user request, sees whatever value the field
            // already held.
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the exception is logged and Constants.DeviceToken keeps its
                        // previous value.
                        if (!task.isSuccessful()) {
                            Log.w("MyFirebaseMsgService", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                         Constants.DeviceToken = task.getResult();
                        Log.d("MyFirebaseMsgService", "splash token:" + Constants.DeviceToken);
                    }
                });

        // Download and token housekeeping runs only for a logged-in user with an active network.
        if(isOnline(this) && !userStatus.isEmpty()) {
            db.getDBTokan();
            // Throttled to one server refresh per calendar day by the stored date check inside.
            refreshDownloadStatus();

            String tokendetail = db.getRefreshTokan();
            // Passes the refresh token read from the database to Utils for later use.
            Utils.setRefreshToken(getApplicationContext(),tokendetail);

            // When the stored clear flag is still false, downloaded rows are deleted from the
            // database and OfflineUtils removes the downloaded files.
            if(!Utils.getDatabaseClearStatus(getApplicationContext())) {
               db.clearDownloadDatabase();
               OfflineUtils offlineUtils = new OfflineUtils(mContext);
               offlineUtils.removeAllDownload();
           }
        }
        // Set on every launch, whether or not the clear above ran. The clear therefore happens at
        // most once, and only if that first launch was online and logged in.
        Utils.setDatabaseClearStatus(getApplicationContext(),true);
        // Two intent shapes are accepted. When click_action is present, the id comes from "id" and
        // notification_id is cleared. Otherwise, when type is present, the id comes from "catId"
        // and notification_id and the silent-login strings are also read.
        if (getIntent().hasExtra("click_action")) {
            if (getIntent().hasExtra("type")) {
                type = getIntent().getStringExtra("type");
            }
            if (getIntent().hasExtra("id")) {
                catId =getIntent().getStringExtra("id");
            }
            notification_id = "";
        } else if(getIntent().hasExtra("type")) {
            if(getIntent().hasExtra("type")) {
                type = getIntent().getStringExtra("type");
            }
            if(getIntent().hasExtra("catId")) {
                catId =getIntent().getStringExtra("catId");
            }
            if(getIntent().hasExtra("notification_id")) {
                notification_id = getIntent().getStringExtra("notification_id");
            }
            // getStringExtra can return null even when the key exists, so the value is normalised
            // to empty before it is forwarded as an extra.
            if(notification_id == null){
                notification_id ="";
            }
            if(getIntent().hasExtra("token_details")) {
                tokenDetails = getIntent().getStringExtra("token_details");
            }
            if(getIntent().hasExtra("user_details")) {
                userDetails = getIntent().getStringExtra("user_details");
            }
        }

        tvUpdate.setOnClickListener(this);
        tvNotNow.setOnClickListener(this);

        // Called here without using the result; getGuestUser calls it again for the value it
        // sends.
        Utils.getAndroidGoogleAdversity(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logs the installer package name for the app on each start.
        Log.e("InstallerName", mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName())
                + " source");
        // Branch is initialised on every start. Its listener starts the whole network flow, so
        // nothing routes until Branch answers or reports an error.
        initBranch();
    }

    private void initBranch() {
        LogUtils.LOGD(TAG, "initBranch");
        // Hands Branch the launching intent's data URI so it can resolve a link that opened the
        // app.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(getIntent() != null ? getIntent().getData() : null).init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, such as the data-URI check in
        // callActivity, read the new intent, and then asks Branch to run its listener again for
        // it.
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }

    /**
     * Every path through this listener calls callAPIs exactly once, directly or through
     * getBranchParams: on a Branch error, null params, a non-Branch open, or a JSON parse failure.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject refferalParams, BranchError error) {
            if (error == null) {
                LOGD(TAG, "initBranch no error");
                LogUtils.LOGD("BRANCH_SDK", "IF: " + refferalParams);
                // params are the deep linked params associated with the link that the user clicked before showing up.

                try {
                    if (refferalParams != null) {
                        boolean isBranchLink = false;
                        // The clicked-link flag is false when the key is absent, so a plain app
                        // open goes straight to callAPIs.
                        if (refferalParams.has("+clicked_branch_link")) {
                            isBranchLink = refferalParams.getBoolean("+clicked_branch_link");
                        }

                        if (isBranchLink) {
                            getBranchParams(refferalParams);
                        } else {
                            callAPIs();
                        }
                    } else {
                        callAPIs();
                    }
                } catch (JSONException e) {
                    callAPIs();
                    e.printStackTrace();
                }

            } else {
                LOGD(TAG, "initBranch error");
                LOGD("BRANCH_SDK", "ELSE: " + error.getMessage());
                callAPIs();
            }
        }
    };

    /**
     * Reads content_type, falling back to $content_type, plus the deep-link path and the
     * ad-partner fields. A content type wins over a deep-link path. If a content type exists but
     * content_id is missing, getString throws: shareType and linkType are already set, shareFound
     * stays false, and the catch still calls callAPIs.
     */
    private void getBranchParams(JSONObject referringParams) {
        LogUtils.LOGD(TAG, "isBranchLink true");
        try {

            if (referringParams.has("content_type")) {
                shareType = referringParams.getString("content_type");
            } else if (referringParams.has("$content_type")) {
                shareType = referringParams.getString("$content_type");
            }
            if (referringParams.has("$deeplink_path")) {
                deepLinkPath = referringParams.getString("$deeplink_path");
            }
            if (referringParams.has("$3p")) {
                adPartnerID = referringParams.getString("$3p");
                // The ad-partner id is also copied into a static field so code outside this
                // activity can read it.
                Constants.V_AD_PARTNER_ID = adPartnerID;
            }

            if (referringParams.has("~advertising_partner_name")) {
                adPartnerName = referringParams.getString("~advertising_partner_name");
                Constants.V_AD_PARTNER_NAME=adPartnerName;
            }

            if (!shareType.isEmpty()) {
                linkType = "content_share";
                shareId = referringParams.getString("content_id");
                shareFound = true;
            } else if (!deepLinkPath.isEmpty()) {
                switch (deepLinkPath) {
                    case "NutritionListingPage":
                        linkType = "NutritionListingPage";
                        // For deep-link pages, shareType carries the page name itself, which
                        // addShareDataToIntent sends as content_type.
                        shareType = referringParams.getString("$deeplink_path");
                        shareFound = true;
                        break;

                    case "LoginPage":
                        linkType = "LoginPage";
                        shareType = referringParams.getString("$deeplink_path");
                        shareFound = true;
                        break;

                    case "OfferPage":
                        linkType = "OfferPage";
                        shareType = referringParams.getString("$deeplink_path");
                        shareFound = true;
                        break;
                }
            }

            callAPIs();


        } catch (JSONException e) {
            e.printStackTrace();
            callAPIs();
        }
    }

    /**
     * Adds the Branch link fields to the intent that callActivity starts. content_id stays empty
     * for deep-link pages because only the content-share case sets shareId.
     */
    private void addShareDataToIntent(Intent intent) {
        LogUtils.LOGD(TAG, "addShareDataToIntent");
        LogUtils.LOGD("BRANCH_SDK", "shareFound");
        intent.putExtra("branch_link", true);
        intent.putExtra("link_type", linkType);
        intent.putExtra("content_type", shareType);
        intent.putExtra("content_id", shareId);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    //Checking for app update
    private void  checkForUpdates() {
        LOGD(TAG, "calling checkForUpdates");
        RestCallInterface restCallInterfaceCheckForApp= retrofit.create(RestCallInterface.class);

        Call<AppUpdateResponse> call = restCallInterfaceCheckForApp.checkForUpdates(getVersionInfo());

        call.enqueue(new Callback<AppUpdateResponse>() {
            @Override
            public void onResponse(Call<AppUpdateResponse> call, retrofit2.Response<AppUpdateResponse> responseCheckApp) {
                LOGD(TAG, "checkForUpdates onResponse" + responseCheckApp.body());
                if(responseCheckApp.isSuccessful() && responseCheckApp.body() !=null) {
                    AppUpdateResponse appUpdateResponse = responseCheckApp.body();
                    // The status is compared through its string form, so it matches whether the
                    // model holds a Boolean or a String "true".
                    if (appUpdateResponse.getStatus().toString().equals("true")) {
                        LOGD(TAG, "checkForUpdates success");
                        AppUpdateData appUpdateData =appUpdateResponse.getAppUpdateData();
                        int id = appUpdateData.getId();
                        String type = appUpdateData.getType();
                        String version = appUpdateData.getVersion();
                        String block_access = appUpdateData.getBlock_access();
                        String title = appUpdateData.getTitle();
                        String text = appUpdateData.getText();
                        String imageUrl = appUpdateData.getImageUrl();
                        String showPlans = appUpdateData.getShowPlans();

                        if (showPlans.equalsIgnoreCase("Yes")) {
                            showPlansPage = true;
                        }

                        // A missing image URL becomes empty, and the bundled force-update logo is
                        // loaded instead.
                        if (imageUrl == null) {
                            imageUrl = "";
                        }

                        if (!imageUrl.isEmpty()) {
                            GlideUtils glideUtils = new GlideUtils();
                            glideUtils.loadGlideImage(mContext, imageViewLogo, imageUrl);
                        } else {
                            GlideUtils glideUtils = new GlideUtils();
                            glideUtils.loadGlideImage(mContext, imageViewLogo, R.drawable.force_update_logo);
                        }
                        tvTitle.setText(title);
                        tvAppVersion.setText(version);
                        tvText.setText(text);

                        // With block_access "YES" only the Update button remains, so the user
                        // cannot leave this screen through the panel.
                        if (block_access.equalsIgnoreCase("YES")) {
                            tvNotNow.setVisibility(View.GONE);
                        } else {
                            tvNotNow.setVisibility(View.VISIBLE);
                        }
                        frmSplash.setVisibility(View.GONE);
                        constraintAppUpdate.setVisibility(View.VISIBLE);
                        // On API 21 and above, the status bar is made non-translucent, dark
                        // status-bar icons are requested on API 23 and above, and the two buttons
                        // are placed side by side. tvUpdate sits on the left and tvNotNow on the
                        // right, with 20-pixel side margins and a 65-pixel bottom margin, since
                        // ConstraintSet margins are in pixels.
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(constraintAppUpdate);
                            constraintSet.connect(R.id.tvUpdate, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 20);
                            constraintSet.connect(R.id.tvUpdate, ConstraintSet.END, R.id.tvNotNow, ConstraintSet.START, 20);
                            constraintSet.connect(R.id.tvUpdate, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 65);
                            constraintSet.connect(R.id.tvNotNow, ConstraintSet.START, R.id.tvUpdate, ConstraintSet.END, 20);
                            constraintSet.connect(R.id.tvNotNow, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 20);
                            constraintSet.connect(R.id.tvNotNow, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 65);
                            constraintSet.applyTo(constraintAppUpdate);
                        }
                    } else {
                        LOGD(TAG, "checkForUpdates false");
                        frmSplash.setVisibility(View.VISIBLE);
                        constraintAppUpdate.setVisibility(View.GONE);
                        if(responseCheckApp.body()!=null) {
                            AppUpdateData appUpdateData = responseCheckApp.body().getAppUpdateData();
                            if (appUpdateData != null) {
                                String showPlans = appUpdateData.getShowPlans();
                                if (showPlans.equalsIgnoreCase("Yes")) {
                                    showPlansPage = true;
                                }
                            }
                        }
                        callActivity(0);
                    }
                } else {
                    LOGD(TAG, "checkForUpdates failure");
                    frmSplash.setVisibility(View.VISIBLE);
                    constraintAppUpdate.setVisibility(View.GONE);
                    callActivity(0);
                }
            }

            @Override
            public void onFailure(Call<AppUpdateResponse> call, Throwable t) {
                LOGD(TAG, "checkForUpdates onFailure");
                Log.e("ActivitySplash", t.getLocalizedMessage()+" fail");
                frmSplash.setVisibility(View.VISIBLE);
                constraintAppUpdate.setVisibility(View.GONE);
                callActivity(0);
            }
        });

    }

    // The delay is fixed at one second; the argument is not used.
    private void  callActivity(int timeOut) {
        LOGD(TAG, "callActivity");
        // The Handler binds to the calling thread's looper. Every call here comes from a click or
        // a Retrofit callback, which Retrofit delivers on the Android main thread by default.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Connectivity is checked again when the delay ends, because the network may
                    // have dropped while the requests were running.
                    if (isOnline(mContext)) {
                    if (firstTime) {
                        LOGD(TAG, "firstTime");
                        Intent mainIntent = new Intent(ActivitySplash.this, ActivityAppPreview.class);

                        MyApplication myApplication= (MyApplication)getApplicationContext();
                        // Reads the flag set by setIsInOsIpRange. The IP-range request runs in
                        // parallel with the update check, so the value seen here is whatever had
                        // been stored by the time this delay ends.
                        boolean ipInOsRange=  myApplication.getIsInOsIPRange();
                        // Inside the IP range, showPlans is forced to false whatever the update
                        // response said.
                        if(ipInOsRange){
                            mainIntent.putExtra("showPlans", false);
                        }  else {
                            mainIntent.putExtra("showPlans", showPlansPage);
                        }

                        if (shareFound) {
                            addShareDataToIntent(mainIntent);
                        }

                        startActivity(mainIntent);
                        finish();
                        handler.removeCallbacks(this);
                    } else {
                        //Navigate to main page
                        Intent mainIntent = new Intent(ActivitySplash.this, ActivityHome.class);
                        // CLEAR_TOP reuses an ActivityHome already in the task and removes the
                        // activities above it instead of stacking a second copy.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        MyApplication myApplication= (MyApplication)getApplicationContext();
                        boolean ipInOsRange=  myApplication.getIsInOsIPRange();
                        if(ipInOsRange){
                            mainIntent.putExtra("showPlans", false);
                        }  else {
                            mainIntent.putExtra("showPlans", showPlansPage);
                        }

                        // Priority for a returning user: a Branch share first, then a data URI on
                        // the launch intent, then a notification click_action, then a silent
                        // login, then a plain home launch with whatever type and id were read. For
                        // example, a notification intent with click_action and type "Recipe", no
                        // data URI and no Branch link ends in notificationClickAction.
                        Intent intent =getIntent();

                        if (shareFound) {
                            addShareDataToIntent(mainIntent);
                            startActivity(mainIntent);
                            finish();
                            handler.removeCallbacks(this);

                        } else if(intent !=null && intent.getData() !=null){
                            Log.d("ActivitySplash1", "If" + intent.getData().toString());
                            // The full data URI is passed as a string together with the
                            // notification fields, so the home screen gets both.
                            mainIntent.putExtra("deep_link_share", "" + intent.getData().toString());
                            mainIntent.putExtra("catId", catId);
                            mainIntent.putExtra("type", type);
                            startActivity(mainIntent);
                            finish();
                            handler.removeCallbacks(this);
                        } else {
                            Log.d("ActivitySplash1", "Else");
                            if (getIntent().hasExtra("click_action")) {
                                notificationClickAction();
                            } else {
                                // A silent login starts no screen from here. SilentLoginUtils
                                // receives the raw token and user strings, and this activity
                                // finishes.
                                if(type.equalsIgnoreCase("Silent Login")) {
                                    SilentLoginUtils silentLoginUtils = new SilentLoginUtils(getApplicationContext());
                                    silentLoginUtils.loginEventSuccess(tokenDetails,userDetails,1);
                                    finish();
                                } else {
                                    mainIntent.putExtra("catId", catId);
                                    mainIntent.putExtra("type", type);
                                    mainIntent.putExtra("notification_id", notification_id);
                                    startActivity(mainIntent);
                                    finish();
                                    handler.removeCallbacks(this);
                                }
                            }


                        }

                    }
                } else {
                    // Offline at routing time: the error screen replaces this activity.
                    Intent errorIntent = new Intent(mContext, ActivityInternetConnectionError.class);
                    startActivity(errorIntent);
                    finish();
                }
            }
        }, 1000);
    }

    /**
     * For each notification type, a running home screen means the detail or list screen opens
     * directly. Otherwise ActivityHome opens with a translated type key, for example "Exercise"
     * becomes "exercise", "Recipe" becomes "recipes", "ProgramPreview" becomes "programs" and
     * "ProgramOverview" becomes "programs_overview". The catId and notification_id are forwarded
     * on both paths. Every case, including default, finishes this activity.
     */
    private void notificationClickAction() {
        Intent mainIntent;
        // A local copy read fresh from the database that hides the field of the same name for the
        // rest of this method.
        String userStatus = DatabaseHelper.getInstance(getApplicationContext()).getUserStatus();
        switch(type) {
            case "Exercise":
                if(MyApplication.isHomeActivityRunning()) {
                    mainIntent = new Intent(this, ActivityExerciseDtls.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent = new Intent(mContext, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("type", "exercise");
                    mainIntent.putExtra("notification_id", notification_id);
                    startActivity(mainIntent);
                    finish();
                }
                break;

            case "Recipe":
                if(MyApplication.isHomeActivityRunning()) {
                    mainIntent = new Intent(this, ActivityRecipeDtls.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent = new Intent(mContext, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("type", "recipes");
                    mainIntent.putExtra("notification_id", notification_id);
                    startActivity(mainIntent);
                    finish();
                }
                break;

            case "Yoga":
                if(MyApplication.isHomeActivityRunning()) {
                    mainIntent = new Intent(this, ActivityYogaDtls.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent = new Intent(mContext, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("type", "yoga");
                    mainIntent.putExtra("notification_id", notification_id);
                    startActivity(mainIntent);
                    finish();
                }
                break;

            case "ProgramPreview":
                if(MyApplication.isHomeActivityRunning()) {
                    mainIntent = new Intent(this, ActivityProgramPreview.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent = new Intent(mContext, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("type", "programs");
                    mainIntent.putExtra("notification_id", notification_id);
                    startActivity(mainIntent);
                    finish();
                }
                break;

            case "program_category":

                if(MyApplication.isHomeActivityRunning()) {
                    // Category list screens get only the id, without notification_id or CLEAR_TOP.
                    mainIntent  = new Intent(this, ActivityProgramCatList.class);
                    mainIntent.putExtra("catId", catId);
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.putExtra("type", "program_category");
                    startActivity(mainIntent);
                    finish();
                }
                break;

            case "yoga_category":

                if(MyApplication.isHomeActivityRunning()) {
                    mainIntent  = new Intent(this, ActivityYogaCatList.class);
                    // This screen receives the id under the key "cat" together with an empty
                    // "catTitle".
                    mainIntent.putExtra("cat", catId);
                    mainIntent.putExtra("catTitle", "");
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.putExtra("type", "yoga_category");
                    startActivity(mainIntent);
                    finish();
                }

                break;

            case "exercise_category":

                if(MyApplication.isHomeActivityRunning()) {
                    mainIntent  = new Intent(this, ActivityExerciseListing.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("catTitle", "");
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.putExtra("type", "exercise_category");
                    startActivity(mainIntent);
                    finish();
                }
                break;

            case "recipe_category":

                if(MyApplication.isHomeActivityRunning()) {
                    mainIntent  = new Intent(this, ActivityRecipeList.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("catTitle", "");
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.putExtra("type", "recipe_category");
                    startActivity(mainIntent);
                    finish();
                }
                break;

            // The three page types are the same names that getBranchParams accepts as deep-link
            // paths. Each finishes after either branch.
            case "NutritionListingPage":

                if(MyApplication.isHomeActivityRunning()) {
                    startActivity(new Intent(this, ActivityDietPlanProgramsList.class));
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("type", "NutritionListingPage");
                    startActivity(mainIntent);
                }
                finish();
                break;

            case "LoginPage":

                if(MyApplication.isHomeActivityRunning()) {
                    // With the home screen running and a user already logged in, nothing is
                    // started and this activity simply finishes.
                    if(userStatus.isEmpty()) {
                        startActivity(new Intent(this, ActivityLogin.class));
                    }
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("type", "LoginPage");
                    startActivity(mainIntent);
                }
                finish();
                break;

            case "OfferPage":

                if(MyApplication.isHomeActivityRunning()) {
                    // Opens a subscription screen chosen from the login and subscription state
                    // instead of going through ActivityHome.
                    openSubscriptionPlansPage();
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("type", "OfferPage");
                    startActivity(mainIntent);
                }
                finish();
                break;

            case "LaunchBrowserURL":
                String searchQuery = catId;
                if (!searchQuery.startsWith("http://") && !searchQuery.startsWith("https://"))
                    searchQuery = "http://" + searchQuery;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(searchQuery));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No application can handle this request. Please install a web browser",  Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                finish();
                break;

            case "UpdateJourney":

                // A logged-out user is sent to home only if it is not already running; the journey
                // screen itself is not opened.
                if(userStatus.isEmpty()) {
                    if(!MyApplication.isHomeActivityRunning()) {
                        startActivity(new Intent(mContext, ActivityHome.class));
                    }
                    finish();
                } else if(MyApplication.isHomeActivityRunning()) {
                    mainIntent  = new Intent(this, ActivityFitnessJourney.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra("notification_id", notification_id);
                    // Adding CLEAR_TOP twice has the same effect as adding it once, since flags
                    // are OR-ed together.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("type", "UpdateJourney");
                    mainIntent.putExtra("notification_id", notification_id);
                    startActivity(mainIntent);
                    finish();
                }
                break;

            case "ProgramOverview":

                // Same logged-out handling as UpdateJourney: home at most, and no overview screen.
                if(userStatus.isEmpty()) {
                    if(!MyApplication.isHomeActivityRunning()) {
                        startActivity(new Intent(mContext, ActivityHome.class));
                    }
                    finish();
                } else if(MyApplication.isHomeActivityRunning()) {
                    mainIntent  = new Intent(this, ActivityProgramOverview.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("notification_id", notification_id);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                } else {
                    mainIntent  = new Intent(this, ActivityHome.class);
                    mainIntent.putExtra("catId", catId);
                    mainIntent.putExtra("type", "programs_overview");
                    mainIntent.putExtra("notification_id", notification_id);
                    startActivity(mainIntent);
                    finish();
                }
                break;
            default:
                // An unknown type opens home in a new, cleared task when it is not running. If it
                // is running, this activity just finishes so the existing home becomes visible
                // again.
                if(!MyApplication.isHomeActivityRunning()) {
                    mainIntent  = new Intent(mContext, ActivityHome.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                }
                finish();
                break;
        }
    }

    /**
     * Reloads the login status into the field. A logged-out user gets ActivitySubscriptionPrompt.
     * A logged-in user with the AI flag set gets only a toast. With subscription status "Active",
     * the plans screen opens with plan_type "ai" and a toast is shown; otherwise the plans screen
     * opens without plan_type.
     */
    private void openSubscriptionPlansPage() {
        userStatus=DatabaseHelper.getInstance(mContext).getUserStatus();
        if(userStatus.isEmpty()){
            Intent intent=new Intent(mContext, ActivitySubscriptionPrompt.class);
            startActivity(intent);
        } else {
            // mContext is this activity, so the cast returns the same application object that
            // getApplication would.
            MyApplication myApplication=(MyApplication)((Activity)mContext).getApplication();
            String subscriptionType= myApplication.getSubscriptionStatus();
            Log.e("splashscrnopenSuriPlan","else" );
            if(aiSubscriptionStatus){
                Toast.makeText(mContext,"You are already subscribed",Toast.LENGTH_LONG).show();
            } else {
                if(subscriptionType.equalsIgnoreCase("Active")){
                    Log.e("splashscrnopenSuriPlan","if1" );
                    Intent intent=new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("FromActivity","amazonLink");
                    intent.putExtra("plan_type","ai");
                    startActivity(intent);
                    Toast.makeText(mContext,"You are already subscribed",Toast.LENGTH_LONG).show();
                } else {
                    Intent intent=new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("FromActivity","amazonLink");
                    startActivity(intent);
                    Log.e("splashscrnopenSuriPlan","else1" );
                }
            }
        }
    }

    // Refreshes the download status from the server at most once a day.
    private void refreshDownloadStatus() {
        SharedPreferences appLaunch =this.getApplicationContext().getSharedPreferences("shared_pref_app_launch", Context.MODE_PRIVATE);
        // Holds the last refresh date in dd-MM-yyyy form, or empty if no refresh has ever been
        // recorded.
        String strRefreshCounter = appLaunch.getString("appRefreshADay","");
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // Formats with the device's default locale and time zone, so the day boundary follows
        // local time.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        String formattedDate = df.format(currentTime);
        LOGD("STRING_DATE", formattedDate + "::CURRENT::PREVIOUS::"+strRefreshCounter);

        // An empty or different stored date triggers the request, and an equal date does nothing.
        // Today's date is written straight after the call is queued, before any response, so a
        // failed request still uses up the day.
        if(!strRefreshCounter.isEmpty()) {
            if(!strRefreshCounter.equals(formattedDate)) {
                refreshDownloadStatusApi();
                SharedPreferences.Editor editor =appLaunch.edit();
                editor.putString("appRefreshADay", formattedDate);
                editor.apply();
            }
        } else {
            refreshDownloadStatusApi();
            SharedPreferences.Editor editor =appLaunch.edit();
            editor.putString("appRefreshADay", formattedDate);
            editor.apply();
        }
    }

    /**
     * On a successful response with a true status, the subscription status goes to MyApplication,
     * with null becoming empty. The returned program ids are collected into a Gson JsonArray. With
     * at least one id, updatePurchaseStatus is called with true and then with false on that array;
     * with none, it is called only with false. Failures are just logged.
     */
    private void refreshDownloadStatusApi() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        retrofit2.Call<DownloadVerificationResp> call = restCallInterface.refreshStatusDownload();
        call.enqueue(new Callback<DownloadVerificationResp>() {
            @Override
            public void onResponse(retrofit2.Call<DownloadVerificationResp> call, Response<DownloadVerificationResp> response) {
                if (response.isSuccessful() && response.body().getStatus()) {
                    String subscriptionStatus = response.body().getSubscriptionStatus();
                    List<DownloadInfo> downloadInfoList = response.body().getDownloadInfo();

                    if (subscriptionStatus == null) {
                        subscriptionStatus = "";
                    }

                    // Guarded so the subscription status is written only when an application
                    // object is available.
                    if (getApplication() != null) {
                        MyApplication myApplication = (MyApplication) getApplication();
                        myApplication.setSubscriptionStatus(subscriptionStatus);
                    }

                    // A missing list is treated as empty, which leads to the single false update
                    // below.
                    if (downloadInfoList == null) {
                        downloadInfoList = new ArrayList<>();
                    }

                    JsonArray verifyItemJsonArray = new JsonArray();
                    for (DownloadInfo download : downloadInfoList) {
                        verifyItemJsonArray.add(download.getProgramId());
                    }

                    DatabaseHelper db = DatabaseHelper.getInstance(ActivitySplash.this.getApplicationContext());
                    if (verifyItemJsonArray.size() > 0) {
                        db.updatePurchaseStatus(true, verifyItemJsonArray);

                        db.updatePurchaseStatus(false, verifyItemJsonArray);
                    } else {
                        db.updatePurchaseStatus(false, verifyItemJsonArray);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DownloadVerificationResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Static so any caller can pass its own context. It returns true whenever an active network
     * object exists, without checking whether that network is actually connected.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the installed versionName, or an empty string if looking up the package fails.
     */
    private String getVersionInfo(){
        String versionName="";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Debounce: a click within 1000 ms of the previous accepted one is dropped. For example, taps
     * at 5000 ms and 5600 ms of uptime leave only the first, since 600 is less than 1000.
     */
    private long mLastClickTime = 0;
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            // Opens the store listing with ACTION_VIEW. This activity stays open, so Not Now is
            // still available when the user returns.
            case R.id.tvUpdate:

                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quarirex.android"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No application can handle this request. Please install a web browser",  Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;
            case R.id.tvNotNow:
                // Shows a spinner during the one-second routing delay; onStop dismisses it once
                // the next screen covers this one.
                showProgress(mContext);
                callActivity(0);
                break;

        }
    }

    /**
     * The dialog is shown once before setContentView. A Dialog runs its onCreate only on its first
     * show, so the custom layout set afterwards is kept on later shows instead of the default
     * progress layout. It is then dismissed and returned hidden. A BadTokenException from showing
     * with an unusable window is swallowed.
     */
    public ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_dialog_layout);
        ProgressBar progressBar=(ProgressBar)dialog.findViewById(R.id.progressBar1);
        // Tints the indeterminate spinner with colorBullet using the MULTIPLY blend mode.
        progressBar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.colorBullet), PorterDuff.Mode.MULTIPLY);
        dialog.dismiss();
        return dialog;
    }

    /**
     * Dismisses only a dialog that exists and is showing. Any exception from dismiss is printed
     * rather than thrown.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the dialog once, using this activity as its context, and reuses it on later calls,
     * showing it only if it is not already visible.
     */
    public void showProgress(Context mContext) {
        if (progressDialog == null) {
            progressDialog = createProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onPause() {
        time2 = System.nanoTime();
        // Logs the nanoseconds between onCreate and this pause; it runs on every pause.
        LOGD(TAG, "TimeTaken " + (time2 - time1) + " ns");
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed before the activity stops so it is not left attached to a window
        // that is going away.
        hideProgress();
        super.onStop();
    }

    /**
     * Fetches the logged-in user's details. A "true" status stores the subscription status and
     * profile status in MyApplication, sets the AI flag, records the analytics user type, and
     * saves the branch id when none is stored yet. Whatever the outcome, checkForUpdates runs
     * exactly once afterwards, so the launch continues even if this request fails.
     */
    private void getUserStatus() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        String s="a";
        Call<UserDetailsResp> call = restCallInterface.getUserDetails(s);
        call.enqueue(new Callback<UserDetailsResp>() {
            @Override
            public void onResponse(Call<UserDetailsResp> call, Response<UserDetailsResp> response) {
                if (response.isSuccessful()) {
                    UserDetailsResp userDetailsResp = response.body();
                    if (userDetailsResp.getStatus().toString().equals("true")) {
                        LOGD("DebugTest", "Called");
                        String subScriptionStatus = userDetailsResp.getUserDetailsData().getUserDetailsInfo().getSubscriptionStatus();
                        aiSubscriptionStatus=userDetailsResp.getUserDetailsData().getUserDetailsInfo().isAiSubscriptionStatus();
                        int profileStatus = userDetailsResp.getUserDetailsData().getUserDetailsInfo().getProfileStatus();
                        String branchId = userDetailsResp.getUserDetailsData().getUserDetailsInfo().getBranchId();
                        if (!branchId.isEmpty()) {
                            //Checking Whether data available or not.
                            String storedBranchId = db.getBranchId();

                            // The branch id is registered with Branch, saved in the database, and
                            // stored as the developer id only when no id has been stored yet; a
                            // stored id is never overwritten here.
                            if (storedBranchId == null || storedBranchId.isEmpty()) {
                                BranchUtils branchUtils = new BranchUtils(mContext);
                                branchUtils.setBranchUserLogin(branchId);
                                db.updateBranchId(branchId);
                                Utils.setDeveloperID(mContext, branchId);
                            }
                        }
                        if (subScriptionStatus == null) {
                            subScriptionStatus = "";
                        }
                        // Case-insensitive "Active" marks the analytics user as subscribed. Empty
                        // or any other value, including a null normalised just above, marks them
                        // non-subscribed.
                        if (subScriptionStatus.equalsIgnoreCase("Active")) {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "subscribed_user");
                        } else {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "non_subscribed_user");
                        }
                        if (getApplication() != null) {
                            MyApplication myApplication = (MyApplication) getApplication();
                            myApplication.setSubscriptionStatus(subScriptionStatus);
                            myApplication.setProfileStatus(profileStatus);
                        }

                    }
                    checkForUpdates();
                } else {
                    checkForUpdates();
                }
            }

            @Override
            public void onFailure(Call<UserDetailsResp> call, Throwable t) {
                t.printStackTrace();
                checkForUpdates();
            }
        });
    }

    /**
     * Online with a stored user status: fetch user details and clear the IP-range flag without
     * checking it. Online with no user status and no developer id: register a guest. Online with
     * no user status but a developer id: tag the analytics user as a guest, then start the IP
     * check and the update check together. Offline: clear the flag and open the error screen.
     */
    private void callAPIs() {
        if (isOnline(mContext)) {
            if (!userStatus.isEmpty()) {
                LOGD(TAG, "user logged in");
                getUserStatus();
                // Logged-in users always have the IP-range flag cleared, so callActivity passes
                // them the update response's showPlans value unchanged.
                setIsInOsIpRange(false);
            } else if (developerId.isEmpty()) {
                LOGD(TAG, "guest user logged in");
                getGuestUser();
            } else {
                LOGD(TAG, "user not logged in");
                Utils.setFirebaseUserType(mFirebaseAnalytics, "guest_user");
                osIPFlowCheck();
                checkForUpdates();
            }
        } else {
            setIsInOsIpRange(false);
            LOGD(TAG, "No internet connection");
            Utils.showNoInternetMsg(mContext);
            Intent intent = new Intent(mContext, ActivityInternetConnectionError.class);
            // SINGLE_TOP with CLEAR_TOP reuses an error screen already on top of the stack rather
            // than stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Registers a guest with the Android id, advertising id, CleverTap id, push token, and any
     * ad-partner fields taken from a Branch link. A "true" status stores the developer id and an
     * AI subscription marker. Every outcome, including an HTTP error or a network failure, ends in
     * afterGuestFlowCall.
     */
    private void getGuestUser() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<GuestUserRes> call = restCallInterface.getGuestUser(Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext), CleverTapUtils.getCleverTapID(mContext),
                Constants.DeviceToken,adPartnerID,adPartnerName);
        call.enqueue(new Callback<GuestUserRes>() {
            @Override
            public void onResponse(Call<GuestUserRes> call, Response<GuestUserRes> response) {
                if (response.isSuccessful()) {
                    GuestUserRes guestUserRes = response.body();
                    if (guestUserRes.getStatus().toString().equals("true")) {
                        developerId = guestUserRes.getGuestUserInfo().getDeveloperId();

                        // A local flag read from the guest response. It is separate from the
                        // aiSubscriptionStatus field, which this method leaves untouched.
                        boolean aiSubscriptionStatus=guestUserRes.isAiSubscriptionStatus();
                        SharedPreferences sharedPreferences = ActivitySplash.this.getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        if (!developerId.isEmpty()) {
                            // The same preference key gets boolean true when the AI flag is set,
                            // or the string "NULL" when it is not. Either way the value is written
                            // only when a developer id came back.
                            if (aiSubscriptionStatus) {
                                editor.putBoolean(Constants.AI_SUBSCRIPTION_STATUS, guestUserRes.isAiSubscriptionStatus());
                                editor.apply();
                            } else {
                                editor.putString(Constants.AI_SUBSCRIPTION_STATUS, "NULL");
                                editor.apply();
                            }
                            Utils.setDeveloperID(mContext, developerId);
                        }

                        // The guest event is pushed even when the returned developer id is empty.
                        cleverTapUtils.pushGuestEvent(developerId);
                    }

                    afterGuestFlowCall();

                } else {
                    afterGuestFlowCall();
                }

            }

            @Override
            public void onFailure(Call<GuestUserRes> call, Throwable t) {
                t.printStackTrace();
                afterGuestFlowCall();
            }
        });

    }

    /**
     * Starts the IP-range check and the update check one after the other. Both are asynchronous,
     * and neither waits for the other's result.
     */
    public void afterGuestFlowCall(){
        osIPFlowCheck();
        checkForUpdates();
    }

    /**
     * Only a connection type of "mobile" (compared case-insensitively) triggers the server IP
     * check; any other type, such as Wi-Fi, clears the flag straight away.
     */
    public void osIPFlowCheck(){
        String networkConnectionType=Utils.getNetworkConnectionType(mContext);
        if(networkConnectionType.equalsIgnoreCase("mobile")){
            checkIsWithinIPRange();
        } else{
            setIsInOsIpRange(false);
        }
    }

    /**
     * A failed HTTP response, an empty body, or a network failure clears the flag. Otherwise the
     * server's ipStatus is stored, and when it is true the current IP, plus the transaction URL if
     * it is non-empty, are copied into static fields.
     */
    public void checkIsWithinIPRange() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<IPRangeResponse> call = restCallInterface.verifyIPRange();
        call.enqueue(new Callback<IPRangeResponse>() {
            @Override
            public void onResponse(Call<IPRangeResponse> call, Response<IPRangeResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    setIsInOsIpRange(false);
                    return;
                }
                IPRangeResponse.OsIPData data=response.body().getData();
                setIsInOsIpRange(data.getIpStatus());
                MyApplication myApplication= (MyApplication)getApplicationContext();
                // Reads back the value just stored through setIsInOsIpRange, so this is the same
                // as the response's ipStatus.
                boolean ipInOsRange=  myApplication.getIsInOsIPRange();
                if(ipInOsRange){
                    if(data.getTransactionUrl()!=null && !data.getTransactionUrl().isEmpty()){
                        Constants.OSIPTransactionUrl=data.getTransactionUrl();
                    }
                    Constants.OSIpTransactionCurrentIp=data.getCurrentIP();
                }
            }

            @Override
            public void onFailure(Call<IPRangeResponse> call, Throwable t) {
                setIsInOsIpRange(false);
            }

        });
    }

    /**
     * Stores the flag in MyApplication, where callActivity reads it to decide whether to suppress
     * showPlans.
     */
    public void setIsInOsIpRange(boolean ipStatus){
        MyApplication myApplication= (MyApplication)getApplicationContext();
        myApplication.setIsInOsIPRange(ipStatus);
    }

}
