/*
 * Shows the signed-in user's account screen. A shimmer placeholder runs until getMyAccountData
 * returns; the profile, program counts, latest-program card and notification badge are then filled
 * from the response, and several values are cached for later clicks. A single onClick handler
 * sends each tappable row to another screen, a dialog or a server call, and it ignores repeated
 * taps. Results from child screens, the image cropper and the QR scanner come back through
 * onActivityResult, which may reload the account data, upload a cropped avatar or send a scanned
 * token. A billing client connected in onCreate is reused later to restore a subscription.
 */
package com.quarirex.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.accountkit.AccountKit;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.instabug.library.Instabug;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.SubmitQRAuth;
import com.quarirex.android.models.inapp_billing.InAppBillingResp;
import com.quarirex.android.models.ipOperator.IPRangeResponse;
import com.quarirex.android.models.myAccount.LogoutResp;
import com.quarirex.android.models.myAccount.MyAccountResp;
import com.quarirex.android.models.myAccount.ProfileUpdateResp;
import com.quarirex.android.models.user.GuestUserRes;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;
import com.quarirex.android.views.crop.Croperino;
import com.quarirex.android.views.crop.CroperinoConfig;
import com.quarirex.android.views.crop.CroperinoFileUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the click listener for each row, card and icon wired in onCreate, and as the billing
 * client's purchase listener. The cached account fields below are overwritten on each successful
 * getMyAccountData call, so clicks always read the values from the most recent response.
 */
public class ActivityMyAccount extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    private Toolbar toolbar;
    private FrameLayout frmProfile, frmFacebook, frmInstagram, frmYoutube, frmTwitter, frmEditPro;
    private LinearLayout linLayPrograms, linLayShimer, linLayData, linLayFav, linLayDownload;
    private LinearLayout linLayProgTaken, linLayProgCompleted;
    private TableRow tblViewJourney, tblSubHistory, tblSettings, tblAboutUs, tblLogout, tblFeedBack, tblFaqs, tblRateUs, tblTerms, tblPrivacyPolicy, tblDisclaimer, tblManageGoogleSub;
    private TableRow tblLoginOnTv;
    private TableRow tblPurchaseHistory;
    private ImageView imgNoti, imgBack, imgMyPrograms, imgProfile, imgProfileNA, imgAi, imgAlpha;
    private TextView tvProViewAll, tvTitle, tvUserName, tvEmailId, tvMobileNumber, tvProTakan, tvProCompleted, tvNotiBadge, programTag;
    private TextView tvProTitle, tvProDuration, tvProDifficulty, tvRemaining, tvContinue, tvAppVersion;
    public TextView tvFrequency, tvLine2;
    public LinearLayout linLayFrequency;
    private LinearLayout linLayContinue, linLayCompleted;
    private LinearLayout linLayMostPop;
    private CardView cardViewProfile, cardViewProInfo, cardViewMyProImage, cardViewBottam;
    SharedPreferences sharedPreferences;
    private AppBarLayout appBar;
    private ShimmerFrameLayout frmShimmer;
    private Retrofit retrofit;
    private Context mContext;
    /**
     * Measured size of the latest-program image. The one-shot pre-draw listener set up in
     * getMyAccountData writes it, and it stays 0 until that view has been laid out at least once.
     */
    private int mHeight = 0, mWidth = 0;
    /**
     * Request codes for child screens. REQUEST_EDIT_PROFILE and REQ_NOTIFICATIONS share one branch
     * in onActivityResult, which reloads only when the child returns RESPONSE_EDIT_PROFILE (100).
     * RES_NOTIFICATIONS holds the same value, so both result names match the same code.
     */
    private final int REQUEST_EDIT_PROFILE = 4;
    private final int RESPONSE_EDIT_PROFILE = 100;
    private final int REQ_NOTIFICATIONS = 5;
    private final int RES_NOTIFICATIONS = 100;
    private final int REQ_PROFILE = 6;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Copied from the account response. provider, emailAddress, mobileNumber and isPasswordSet are
     * forwarded to the Settings screen. catId, myProType and imgUrl drive the two latest-program
     * card clicks. The empty defaults are what those clicks send before the first response
     * arrives.
     */
    private String provider = "", emailAddress = "", mobileNumber = "", isPasswordSet = "", catId = "", myProType = "", imgUrl = "";
    private String subscription_status = "";
    private boolean tvLoginEnable;

    /**
     * Profile state from the server. A value of 0 or 2 sends the edit and journey rows to profile
     * creation, and any other value sends them to the edit or journey screens. It also decides
     * whether a pending fitnessJourney jump runs after a reload.
     */
    private int profileStatus = 0;
    private final String TAG = getClass().getSimpleName();
    /**
     * Time of the last accepted click, taken from SystemClock.elapsedRealtime. onClick uses it to
     * drop taps that arrive within one second.
     */
    private long mLastClickTime = 0;
    private BillingClient myBillingClient;
    /**
     * Counts the reconnect attempts getGooglePlayReceipt makes while the billing client is not
     * ready. It is reset only in onCreate, so the limit of five applies over the whole life of
     * this screen instance.
     */
    private int myBillingClientRetryCount = 0;

    /**
     * Created in onCreate. It pushes the guest event after logout and updates the stored profile
     * image after an avatar upload.
     */
    CleverTapUtils cleverTapUtils;
    private String tvLoginMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Cleared here because this create path fetches fresh data itself. onResume reloads only
        // when another screen sets the flag again, so the first resume after creation does not
        // send a second request.
        Constants.REFRESH_MY_ACCOUNT = false;
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        cleverTapUtils = new CleverTapUtils(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Lets the layout extend under the status bar while keeping the insets stable. Applied
        // only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        appBar = findViewById(R.id.appBar);
        // Hidden until a valid account response arrives, so only the shimmer placeholder shows
        // while loading.
        appBar.setVisibility(View.GONE);
        frmShimmer = findViewById(R.id.frmShimmer);
        cardViewProfile = findViewById(R.id.cardViewProfile);
        cardViewProInfo = findViewById(R.id.cardViewProInfo);
        frmProfile = findViewById(R.id.frmProfile);
        frmFacebook = findViewById(R.id.frmFacebook);
        frmInstagram = findViewById(R.id.frmInstagram);
        frmYoutube = findViewById(R.id.frmYoutube);
        frmTwitter = findViewById(R.id.frmTwitter);
        frmEditPro = findViewById(R.id.frmEditPro);
        linLayShimer = findViewById(R.id.linLayShimer);
        linLayData = findViewById(R.id.linLayData);
        linLayPrograms = findViewById(R.id.linLayPrograms);
        linLayFav = findViewById(R.id.linLayFav);
        linLayDownload = findViewById(R.id.linLayDownload);
        tvNotiBadge = findViewById(R.id.tvNotiBadge);
        tvProViewAll = findViewById(R.id.tvProViewAll);
        tvTitle = findViewById(R.id.tvTitle);
        tvUserName = findViewById(R.id.tvUserName);
        tvEmailId = findViewById(R.id.tvEmailId);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        tvProTakan = findViewById(R.id.tvProTakan);
        tvProCompleted = findViewById(R.id.tvProCompleted);
        imgNoti = findViewById(R.id.imgNoti);
        imgBack = findViewById(R.id.imgBack);
        imgProfile = findViewById(R.id.imgProfile);
        imgProfileNA = findViewById(R.id.imgProfileNA);
        programTag = findViewById(R.id.programTag);
        tblViewJourney = findViewById(R.id.tblViewJourney);
        tblSubHistory = findViewById(R.id.tblSubHistory);
        tblSettings = findViewById(R.id.tblSettings);
        tblAboutUs = findViewById(R.id.tblAboutUs);
        tblLogout = findViewById(R.id.tblLogout);
        tblFeedBack = findViewById(R.id.tblFeedBack);
        tblFaqs = findViewById(R.id.tblFaqs);
        tblRateUs = findViewById(R.id.tblRateUs);
        tblTerms = findViewById(R.id.tblTerms);
        tblPrivacyPolicy = findViewById(R.id.tblPrivacyPolicy);
        tblDisclaimer = findViewById(R.id.tblDisclaimer);
        tblManageGoogleSub = findViewById(R.id.tblManageGoogleSub);
        tblLoginOnTv = findViewById(R.id.tblLoginOnTv);
        tblPurchaseHistory = findViewById(R.id.tblPurchaseHistory);
        imgAlpha = findViewById(R.id.imgAlpha);
        imgAi = findViewById(R.id.imgAi);
        imgMyPrograms = findViewById(R.id.imgMyPrograms);

        linLayMostPop = findViewById(R.id.linLayMostPop);
        linLayContinue = findViewById(R.id.linLayContinue);
        linLayCompleted = findViewById(R.id.linLayCoompleted);
        linLayProgTaken = findViewById(R.id.linLayProgTaken);
        linLayProgCompleted = findViewById(R.id.linLayProgCompleted);
        tvProTitle = findViewById(R.id.tvProTitle);
        tvProDuration = findViewById(R.id.tvProDuration);
        tvProDifficulty = findViewById(R.id.tvProDifficulty);
        tvRemaining = findViewById(R.id.tvRemaining);
        tvContinue = findViewById(R.id.tvContinue);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        cardViewMyProImage = findViewById(R.id.cardViewMyProImage);
        cardViewBottam = findViewById(R.id.cardViewBottam);
        tvFrequency = findViewById(R.id.tvFrequency);
        tvLine2 = findViewById(R.id.tvLine2);
        linLayFrequency = findViewById(R.id.linLayFrequency);


        // getVersionInfo returns an empty string when the lookup fails, and then the label shows
        // only the prefix.
        String appVersion = "Version : " + getVersionInfo();
        tvAppVersion.setText(appVersion);

        // Shown unconditionally. The tvLoginEnable flag read later from the response does not
        // change its visibility here.
        tblLoginOnTv.setVisibility(View.VISIBLE);

        // Switches the header between three looks as the app bar scrolls: dark title with dark
        // icons, white title with white icons, or a hidden title with white icons. The program
        // info card is hidden only in the first look.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The total scroll range is read on the first callback and reused afterwards.
                // Later changes to the bar's size do not update it.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                //Fully expanded check
                int offSetFromBottom = appBarLayout.getHeight() - appBarLayout.getBottom();
                // The bar's bottom equals its height only when its top edge sits at 0. For
                // example, height 600 and bottom 600 give 0 and select the white-title branch,
                // while bottom 450 gives 150 and falls through to the hidden-title branch.
                boolean isCollapsed;
                if (offSetFromBottom == 0) {
                    isCollapsed = true;
                } else {
                    isCollapsed = false;
                }
                LogUtils.LOGD("addOnOffsetChangedListener", "fullyExpanded: " + isCollapsed + " offset: " + offSetFromBottom);
                // Offsets are zero or negative, so range plus offset reaches 0 only when the bar
                // has scrolled its full range. With range 400 and offset -400, this branch hides
                // the info card and shows the black title with dark icons. This test runs first,
                // so it wins even when the bottom check would also hold.
                if (scrollRange + offset == 0) {
                    LogUtils.LOGD("addOnOffsetChangedListener", "Title black");
                    cardViewProInfo.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(Color.BLACK);
                    imgNoti.setImageResource(R.drawable.ic_notification);
                    imgBack.setImageResource(R.mipmap.ic_back_arrow);
                } else if (isCollapsed) {
                    LogUtils.LOGD("addOnOffsetChangedListener", "Title White");
                    cardViewProInfo.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(Color.WHITE);
                    imgNoti.setImageResource(R.drawable.ic_notification_w);
                    imgBack.setImageResource(R.drawable.ic_back_arrow_w);
                } else {
                    // Partly scrolled. The info card stays visible and the title is hidden, but
                    // its color is set to white so it is ready for the next state.
                    LogUtils.LOGD("addOnOffsetChangedListener", "Title Transparent");
                    cardViewProInfo.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.INVISIBLE);
                    tvTitle.setTextColor(Color.WHITE);
                    imgNoti.setImageResource(R.drawable.ic_notification_w);
                    imgBack.setImageResource(R.drawable.ic_back_arrow_w);
                }
            }
        });
        // The shimmer starts before the connectivity check. When offline no request is sent, so
        // the placeholder layout stays and only the no-internet message appears.
        frmShimmer.startShimmerAnimation();
        if (BaseActivity.isOnline(mContext)) {
            getMyAccountData("");
        } else {
            Utils.showNoInternetMsg(mContext);
        }
        // Every listed view routes to the same onClick, which dispatches on the view id.
        imgBack.setOnClickListener(this);
        imgNoti.setOnClickListener(this);
        linLayFav.setOnClickListener(this);
        linLayDownload.setOnClickListener(this);
        frmEditPro.setOnClickListener(this);
        tblViewJourney.setOnClickListener(this);
        tblSubHistory.setOnClickListener(this);
        tblSettings.setOnClickListener(this);
        tblAboutUs.setOnClickListener(this);
        tblLogout.setOnClickListener(this);
        tblFeedBack.setOnClickListener(this);
        tblFaqs.setOnClickListener(this);
        tblRateUs.setOnClickListener(this);
        tvProViewAll.setOnClickListener(this);
        frmProfile.setOnClickListener(this);
        frmFacebook.setOnClickListener(this);
        frmInstagram.setOnClickListener(this);
        frmYoutube.setOnClickListener(this);
        frmTwitter.setOnClickListener(this);
        tblTerms.setOnClickListener(this);
        tblPrivacyPolicy.setOnClickListener(this);
        tblDisclaimer.setOnClickListener(this);
        tblManageGoogleSub.setOnClickListener(this);
        tblLoginOnTv.setOnClickListener(this);
        tblPurchaseHistory.setOnClickListener(this);
        linLayProgTaken.setOnClickListener(this);
        linLayProgCompleted.setOnClickListener(this);
        cardViewMyProImage.setOnClickListener(this);
        cardViewBottam.setOnClickListener(this);

        // The client is built with pending purchases enabled and this activity as its purchase
        // listener. startConnection is asynchronous, so getGooglePlayReceipt checks isReady before
        // querying and reconnects on demand.
        myBillingClientRetryCount = 0;
        myBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        myBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.LOGD(TAG, "onBillingSetupFinished()  response code:" + billingResult.getResponseCode());
                // Only logs the outcome. A failed setup is not retried here; the next tap on the
                // subscription row starts the retry path.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.LOGD(TAG, "onBillingSetupFinished() Ready!!!");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.LOGD(TAG, "onBillingServiceDisconnected()");
            }
        });
    }

    /**
     * Fetches the account and fills the whole screen from the reply. screenToOpen is either empty
     * or fitnessJourney. The latter opens the fitness journey screen after a successful load, but
     * only when the returned profileStatus is 1.
     */
    private void getMyAccountData(String screenToOpen) {
        LogUtils.LOGD("getMyAccountData", "getMyAccountData");

        retrofit.create(RestCallInterface.class)
                .getMyAccount()
                .enqueue(new Callback<MyAccountResp>() {
                    @Override
                    public void onResponse(Call<MyAccountResp> call, Response<MyAccountResp> r) {
                        // Stopped on every response, including error codes, so the animation never
                        // keeps running after the call ends.
                        frmShimmer.stopShimmerAnimation();
                        if (r.isSuccessful()) {
                            // The status is compared through its string form, so only a status
                            // whose text is exactly true counts as success. Anything else shows
                            // the server message in a toast.
                            if (r.body().getStatus().toString().equals("true")) {
                                if (r.body().getMyAccountInfo() != null) {
                                    // A null subscription status is replaced with an empty string
                                    // before it is stored on the application object.
                                    subscription_status = r.body().getSubscription_status();
                                    if (subscription_status == null)
                                        subscription_status = "";
                                    ((MyApplication) getApplication()).setSubscriptionStatus(subscription_status);

                                    // The real content is revealed and the shimmer layout hidden
                                    // only once account info exists. Every failure path leaves the
                                    // placeholder layout on screen.
                                    appBar.setVisibility(View.VISIBLE);
                                    linLayData.setVisibility(View.VISIBLE);
                                    linLayShimer.setVisibility(View.GONE);

                                    // Prefixing with an empty string turns a null field into the
                                    // literal text null. That is why later checks compare against
                                    // "null" as well as against an empty string.
                                    String avatar = "" + r.body().getMyAccountInfo().getMyAccountUserDetails().getAvatar();
                                    String firstName = "" + r.body().getMyAccountInfo().getMyAccountUserDetails().getFirstName();
                                    String lastName = "" + r.body().getMyAccountInfo().getMyAccountUserDetails().getLastName();
                                    String emailId = "" + r.body().getMyAccountInfo().getMyAccountUserDetails().getEmail();
                                    String isPasswordSet = "" + r.body().getMyAccountInfo().getMyAccountUserDetails().getIsPasswordSet();
                                    String mobileNo = "" + r.body().getMyAccountInfo().getMyAccountUserDetails().getMobileNumber();
                                    // Stored in the local database before the screen is filled.
                                    // updateMobileNumber skips empty values and the text null.
                                    updateMobileNumber(mobileNo);

                                    // TV login flag and message
                                    tvLoginEnable = r.body().getMyAccountInfo().getTvLoginEnable();
                                    // Kept alongside the enable flag. Both keep their last
                                    // received values until the next successful load.
                                    tvLoginMessage = r.body().getMyAccountInfo().getTvLoginMessage();

                                    String onGoingUserPrograms = "" + r.body().getMyAccountInfo().getOnGoingUserPrograms();
                                    String completedUserPrograms = "" + r.body().getMyAccountInfo().getCompletedUserPrograms();
                                    // Profile status is stored both here, for click routing, and
                                    // on the application object.
                                    profileStatus = r.body().getMyAccountInfo().getMyAccountUserDetails().getProfileStatus();
                                    ((MyApplication) getApplicationContext()).setProfileStatus(profileStatus);

                                    // The latest-program object is turned into a string only to
                                    // test whether it exists. A null object becomes "null", so the
                                    // block below runs only when the object is present.
                                    String myAccountlatestProgram = "" + r.body().getMyAccountInfo().getMyAccountlatestProgram();

                                    provider = r.body().getMyAccountInfo().getMyAccountUserDetails().getProvider();
                                    emailAddress = r.body().getMyAccountInfo().getMyAccountUserDetails().getEmail();
                                    mobileNumber = mobileNo;
                                    ActivityMyAccount.this.isPasswordSet = isPasswordSet;

                                    if (!myAccountlatestProgram.isEmpty() && !myAccountlatestProgram.equals("null")) {

                                        String myaccountprogram = "" + r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram();

                                        // The nested program object gets the same existence test.
                                        // When the wrapper exists but holds no program, the
                                        // section is hidden.
                                        if (!myaccountprogram.isEmpty() && !myaccountprogram.equals("null")) {
                                            // Cached for the two card clicks in onClick, which
                                            // pass catId and imgUrl on to the program screens.
                                            catId = "" + r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getId();
                                            myProType = r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getProgram_type();
                                            imgUrl = r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getImageUrl();
                                            linLayPrograms.setVisibility(View.VISIBLE);
                                            // Only a type of exactly Free shows the free tag with
                                            // its rounded background. Any other value, including a
                                            // missing one, which reads as "null", hides the tag.
                                            if (("" + r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getType()).equals("Free")) {
                                                programTag.setVisibility(View.VISIBLE);
                                                programTag.setText(mContext.getString(R.string.program_tag_free));
                                                programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_free_program));
                                            } else {
                                                programTag.setVisibility(View.GONE);
                                            }
                                            String fitnessProgramImgUrl = "" + r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getImageUrl();

                                            // One-shot pre-draw listener. It removes itself on the
                                            // first pass, records the measured image size, and
                                            // returns true so the frame still draws.
                                            ViewTreeObserver vto = imgMyPrograms.getViewTreeObserver();
                                            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                @Override
                                                public boolean onPreDraw() {
                                                    imgMyPrograms.getViewTreeObserver().removeOnPreDrawListener(this);
                                                    mHeight = imgMyPrograms.getMeasuredHeight();
                                                    mWidth = imgMyPrograms.getMeasuredWidth();
                                                    return true;
                                                }
                                            });
                                            int i = fitnessProgramImgUrl.lastIndexOf('/');
                                            String result = fitnessProgramImgUrl.substring(i + 1);
                                            GlideUtils glideUtils = new GlideUtils();
                                            glideUtils.loadGlideImage(mContext, imgMyPrograms, fitnessProgramImgUrl);

                                            String proTitle = r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getTitle();
                                            String proDifficultyLevel = "" + r.body().getMyAccountInfo().getMyAccountlatestProgram().getDifficultyLevel();
                                            String frequency_description = r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getFrequency();

                                            tvProTitle.setText(proTitle);

                                            // MDP programs, matched ignoring case, show a day
                                            // count, the remaining label and the text Continue.
                                            // Every other type shows the duration_sdp text, hides
                                            // the remaining label and shows In Progress.
                                            // program_type must be present here, because
                                            // equalsIgnoreCase is called on it directly.
                                            if (r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getProgram_type().equalsIgnoreCase("MDP")) {
                                                String duration = "" + r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getDuration();
                                                // For example, a duration of 30 shows "30 Days".
                                                tvProDuration.setText(duration + " Days");
                                                tvRemaining.setVisibility(View.VISIBLE);
                                                tvContinue.setText("Continue");
                                            } else {
                                                String duration_sdp = "" + r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getDuration_sdp();
                                                tvProDuration.setText("" + duration_sdp);
                                                tvRemaining.setVisibility(View.GONE);
                                                tvContinue.setText("In Progress");
                                            }
                                            tvProDifficulty.setText(proDifficultyLevel);

                                            // Status continue shows the overlay and the continue
                                            // strip with "Day X of N", built from
                                            // completed_till_day_plus and the program duration
                                            // (for example "Day 4 of 30"). Status completed shows
                                            // the overlay and the completed strip. Any other
                                            // status, or null, hides the overlay and both strips.
                                            String status = r.body().getMyAccountInfo().getMyAccountlatestProgram().getStatus();
                                            if (status != null) {
                                                if (status.equals("continue")) {
                                                    imgAlpha.setVisibility(View.VISIBLE);
                                                    linLayContinue.setVisibility(View.VISIBLE);
                                                    linLayCompleted.setVisibility(View.GONE);
                                                    tvRemaining.setText("Day " + r.body().getMyAccountInfo().getMyAccountlatestProgram().getCompleted_till_day_plus() + " of " + r.body().getMyAccountInfo().getMyAccountlatestProgram().getMyAccountProgram().getDuration());
                                                } else if (status.equals("completed")) {
                                                    imgAlpha.setVisibility(View.VISIBLE);
                                                    linLayContinue.setVisibility(View.GONE);
                                                    linLayCompleted.setVisibility(View.VISIBLE);
                                                } else {
                                                    imgAlpha.setVisibility(View.GONE);
                                                    linLayContinue.setVisibility(View.GONE);
                                                    linLayCompleted.setVisibility(View.GONE);
                                                }

                                            } else {
                                                imgAlpha.setVisibility(View.GONE);
                                                linLayContinue.setVisibility(View.GONE);
                                                linLayCompleted.setVisibility(View.GONE);
                                            }

                                        } else {
                                            // A latest-program wrapper with no program inside is
                                            // handled the same way as having no latest program at
                                            // all.
                                            linLayPrograms.setVisibility(View.GONE);
                                        }
                                    } else {
                                        linLayPrograms.setVisibility(View.GONE);
                                    }

                                    // An empty avatar, or the text null, shows the placeholder
                                    // image instead of the profile card. Otherwise the card is
                                    // shown and the image is loaded through GlideUtils.
                                    if (avatar.isEmpty() ||
                                            avatar.equals("null")) {
                                        cardViewProfile.setVisibility(View.GONE);
                                        imgProfileNA.setVisibility(View.VISIBLE);

                                    } else {
                                        cardViewProfile.setVisibility(View.VISIBLE);
                                        imgProfileNA.setVisibility(View.GONE);
                                        if (avatar == null) {
                                            avatar = "";
                                        }
                                        GlideUtils glideUtils = new GlideUtils();
                                        glideUtils.loadGlideImage(mContext, imgProfile, avatar);
                                    }
                                    tvUserName.setText(firstName + " " + lastName);

                                    // A blank email, or the text null, hides the email row.
                                    if (emailId.trim().equalsIgnoreCase("") || emailId == null || emailId.trim().equalsIgnoreCase("null")) {
                                        tvEmailId.setVisibility(View.GONE);
                                    } else {
                                        tvEmailId.setText(emailId);
                                    }


                                    // The mobile row follows the same rule as the email row, using
                                    // the value already passed to updateMobileNumber.
                                    if (mobileNo.trim().equalsIgnoreCase("") || mobileNo == null || mobileNo.trim().equalsIgnoreCase("null")) {
                                        tvMobileNumber.setVisibility(View.GONE);
                                    } else {
                                        tvMobileNumber.setText(mobileNo);
                                    }

                                    // An empty count shows 0. onClick later reads these two labels
                                    // to decide whether tapping them opens the programs list or
                                    // shows a toast.
                                    if (onGoingUserPrograms.isEmpty()) {
                                        tvProTakan.setText("0");
                                    } else {
                                        tvProTakan.setText(onGoingUserPrograms);
                                    }

                                    if (completedUserPrograms.isEmpty()) {
                                        tvProCompleted.setText("0");
                                    } else {
                                        tvProCompleted.setText(completedUserPrograms);
                                    }

                                    // A count of 0 hides the badge, and any other value is shown
                                    // in it. Returning from the notification screen with result
                                    // 100 reloads this count.
                                    String notificationCount = "" + r.body().getMyAccountInfo().getNotificationCount();
                                    if (notificationCount.equals("0")) {
                                        tvNotiBadge.setVisibility(View.GONE);
                                    } else {
                                        tvNotiBadge.setVisibility(View.VISIBLE);
                                        tvNotiBadge.setText(notificationCount);
                                    }
                                    // The fitnessJourney jump is requested from onActivityResult
                                    // when profile creation returns 101. It runs only once this
                                    // reload confirms status 1.
                                    if (profileStatus == 1) {
                                        if (screenToOpen.equals("fitnessJourney")) {
                                            Intent intent = new Intent(mContext,
                                                    ActivityFitnessJourney.class);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    // Success status but no account info. The server message is
                                    // shown and the shimmer layout stays.
                                    Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 401) {
                            // A 401 ends the session through logoutUser from the base class.
                            logoutUser();
                        } else if (r.code() == 500 || r.code() == 501 || r.code() == 502 || r.code() == 503 || r.code() == 504) {
                            // server errors are not shown
                        } else {
                            // Other error codes are read as a JSON body with a message field,
                            // which is shown in a long toast. If reading or parsing fails, the
                            // exception message is only logged.
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MyAccountResp> call, Throwable e) {
                        // On a network failure the shimmer stops and the exception's localized
                        // message is shown. The placeholder layout stays visible.
                        frmShimmer.stopShimmerAnimation();
                        e.printStackTrace();
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void onClickLogout(View view) {
    }

    @Override
    public void onClick(View v) {

        // Drops any click within 1000 ms of the last accepted one. For example, if a click is
        // accepted at 5000 ms, a tap at 5600 is ignored and one at 6100 passes. Only accepted
        // clicks move the timestamp, so a burst of fast taps cannot keep extending the block.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgNoti:
                Intent myNotificationIntent = new Intent(mContext,
                        ActivityNotification.class);
                // Started for a result, so returning with code 100 reloads the account data and
                // refreshes the badge.
                startActivityForResult(myNotificationIntent, REQ_NOTIFICATIONS);
                break;
            case R.id.linLayDownload:
                Intent dow = new Intent(mContext,
                        ActivityDownloads.class);
                startActivity(dow);
                break;
            case R.id.linLayFav:
                Intent fav = new Intent(mContext,
                        ActivityFavourite.class);
                startActivity(fav);
                break;
            case R.id.frmEditPro:
                // Status 0 or 2 opens profile creation, tagged with this row as the source, and
                // waits on REQ_PROFILE. Any other status opens the profile editor, whose result
                // 100 triggers a reload.
                if (profileStatus == 0 || profileStatus == 2) {
                    Intent intent = new Intent(mContext,
                            ActivityCreateProfile.class);
                    intent.putExtra("fromActivity", "MyAccountEditPro");
                    startActivityForResult(intent, REQ_PROFILE);
                } else {
                    Intent editProfleIntent = new Intent(mContext,
                            ActivityEditProfile.class);
                    startActivityForResult(editProfleIntent, REQUEST_EDIT_PROFILE);
                }
                break;
            case R.id.tblViewJourney:
                // Same status routing as the edit row but with a different source tag. A result of
                // 101 on REQ_PROFILE reloads the account and then opens the journey screen.
                if (profileStatus == 0 || profileStatus == 2) {
                    Intent intent = new Intent(mContext,
                            ActivityCreateProfile.class);
                    intent.putExtra("fromActivity", "MyAccountCreatePro");
                    startActivityForResult(intent, REQ_PROFILE);
                } else {
                    Intent reportIntent = new Intent(mContext,
                            ActivityFitnessJourney.class);
                    startActivity(reportIntent);
                }
                break;
            case R.id.tblSubHistory:
                Intent subHistoryIntent = new Intent(mContext,
                        ActivitySubscriptionHistory.class);
                startActivity(subHistoryIntent);
                break;
            case R.id.tblSettings:
                Intent settingIntent = new Intent(mContext,
                        ActivitySetting.class);
                // Settings receives the values cached by the last account load. Before the first
                // load they are empty strings.
                settingIntent.putExtra("provider", provider);
                settingIntent.putExtra("emailAddress", emailAddress);
                settingIntent.putExtra("mobile", mobileNumber);
                settingIntent.putExtra("isPasswordSet", isPasswordSet);
                startActivity(settingIntent);
                break;
            case R.id.tblAboutUs:
                Intent aboutUsIntent = new Intent(mContext,
                        ActivityAboutUs.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.tblLogout:
                // Logout asks for confirmation first. The dialog cannot be cancelled by tapping
                // outside, and Yes calls getLogout only when the device is online.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                        R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Logout");
                builder.setMessage(
                        "Are you sure want to logout? All your downloaded content will be removed.")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        if (BaseActivity
                                                .isOnline(mContext)) {
                                            getLogout();

                                        } else {
                                            Utils.showNoInternetMsg(mContext);
                                        }
                                    }
                                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alertDialog = builder.create();
                // Both buttons are recolored black each time the dialog is shown.
                alertDialog.setOnShowListener(dialogInterface -> {
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                });
                alertDialog.show();
                break;
            case R.id.tblFeedBack:
                // Opens the Instabug reporting UI.
                Instabug.show();
                break;
            case R.id.tblFaqs:
                startActivity(new Intent(mContext, ActivityFaqs.class));
                break;
            case R.id.tblRateUs:
                try {
                    // Opens the store listing in whichever app handles the link, and shows a toast
                    // when none can. The Branch rate event is logged in both cases.
                    Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                    gotoIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarirex.android"));
                    mContext.startActivity(gotoIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            mContext,
                            "No application can handle this request."
                                    + " Please install a web browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                BranchUtils branchUtils = new BranchUtils(mContext);
                branchUtils.logBranchEventRate();
                break;
            case R.id.tblTerms:
                startActivity(new Intent(mContext, ActivityTermsConditions.class));
                break;
            case R.id.tblPrivacyPolicy:
                startActivity(new Intent(mContext, ActivityPrivacyPolicy.class));
                break;
            case R.id.tblDisclaimer:
                startActivity(new Intent(mContext, ActivityDisclaimer.class));
                break;
            case R.id.tblManageGoogleSub:
                // Restores a subscription from the store's purchase records; see
                // getGooglePlayReceipt.
                getGooglePlayReceipt();
                break;
            case R.id.tblLoginOnTv:
                // Requests camera permission if it is missing; otherwise opens the QR scanner
                // straight away.
                checkPermissionForQR();
                break;
            case R.id.tblPurchaseHistory:
                startActivity(new Intent(mContext, PurchaseHistoryListActivity.class));
                break;
            case R.id.tvProViewAll:
                Intent myProIntent = new Intent(mContext, ActivityMyPrograms.class);
                startActivity(myProIntent);
                break;
            case R.id.frmProfile:
                // A new file name based on the current time is built for each tap and the storage
                // directory is set up. The chooser opens now only when verifyStoragePermissions
                // reports true.
                CroperinoConfig config = new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/SSK/Pictures", "/sdcard/SSK/Pictures");
                CroperinoFileUtil.setupDirectory(mContext);
                if (CroperinoFileUtil.verifyStoragePermissions(this)) {
                    prepareChooser();
                }

                break;
            case R.id.frmFacebook:
                try {
                    // Each social row opens its page with ACTION_VIEW, and shows a toast asking
                    // for a browser when no app can handle the link.
                    Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                    gotoIntent.setData(Uri.parse("https://www.facebook.example/ExampleCreator"));
                    mContext.startActivity(gotoIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            mContext,
                            "No application can handle this request."
                                    + " Please install a web browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;
            case R.id.frmInstagram:
                try {
                    Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                    gotoIntent.setData(Uri.parse("https://www.instagram.example/examplecreator/"));
                    mContext.startActivity(gotoIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            mContext,
                            "No application can handle this request."
                                    + " Please install a web browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case R.id.frmYoutube:
                try {
                    Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                    gotoIntent.setData(Uri.parse("https://www.youtube.example/channel/EXAMPLE_CHANNEL_ID"));
                    mContext.startActivity(gotoIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            mContext,
                            "No application can handle this request."
                                    + " Please install a web browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

            case R.id.frmTwitter:
                try {
                    Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                    gotoIntent.setData(Uri.parse("https://twitter.example/ExampleCreator"));
                    mContext.startActivity(gotoIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            mContext,
                            "No application can handle this request."
                                    + " Please install a web browser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

            case R.id.linLayProgTaken:
                // Reads the label set by the last load. If it is 0 or blank, a toast appears
                // instead of the programs list.
                if (tvProTakan.getText().toString().equals("0") || tvProTakan.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "No programs taken", Toast.LENGTH_SHORT).show();

                } else {
                    startActivity(new Intent(mContext, ActivityMyPrograms.class));
                }

                break;
            case R.id.linLayProgCompleted:
                if (tvProCompleted.getText().toString().equals("0") || tvProCompleted.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "No programs completed", Toast.LENGTH_SHORT).show();

                } else {
                    startActivity(new Intent(mContext, ActivityMyPrograms.class));

                }

                break;
            case R.id.cardViewMyProImage:
                // MDP programs, matched ignoring case, open the overview screen. Any other type,
                // including null, opens the preview. Both screens receive the cached id and image
                // URL.
                if (myProType != null && myProType.equalsIgnoreCase("MDP")) {

                    Intent intent = new Intent(mContext, ActivityProgramOverview.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("imageUrl", imgUrl);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("imageUrl", imgUrl);
                    mContext.startActivity(intent);
                }

                break;
            case R.id.cardViewBottam:
                // The bottom strip opens the preview for any type value that is held, whatever its
                // kind. It passes the same cached id and image URL.
                if (myProType != null) {
                    Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("imageUrl", imgUrl);
                    mContext.startActivity(intent);
                }

                break;
        }
    }

    /**
     * Queries the store for subscription purchases and sends the first one to the server. If the
     * client is not ready, it reconnects, and the connection callback calls this method again
     * whatever the setup result. A single tap can therefore cause up to five reconnects before the
     * failure toast appears.
     */
    private void getGooglePlayReceipt() {
        if (myBillingClient.isReady()) {
            BillingClient client = myBillingClient;
            // Only the first entry's original JSON is used. An empty list shows the "No purchase
            // found" toast.
            Purchase.PurchasesResult result = client.queryPurchases(BillingClient.SkuType.SUBS);
            LogUtils.LOGD(TAG, "queryPurchases()" + result.getPurchasesList().size());
            if (result.getPurchasesList().size() > 0) {
                String purchase = result.getPurchasesList().get(0).getOriginalJson();
                // Fixed price and currency strings are sent along with the receipt JSON.
                String price = "10";
                String currency = "INR";
                validatePurchase(price, currency, purchase);
            } else {
                Toast.makeText(mContext, "No purchase found", Toast.LENGTH_SHORT).show();
            }
        } else {
            myBillingClientRetryCount++;
            // While the count is 1 through 5, a reconnect is tried. The sixth call shows the
            // failure toast instead. The count is not reset here, so any later tap while not ready
            // shows the toast as well.
            if (myBillingClientRetryCount <= 5) {
                myBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        LogUtils.LOGD(TAG, "onBillingSetupFinished() " + myBillingClientRetryCount + " response code:" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.LOGD(TAG, "onBillingSetupFinished() Ready!!!");
                        }
                        getGooglePlayReceipt();
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        LogUtils.LOGD(TAG, "onBillingServiceDisconnected()");
                    }
                });
            } else {
                Toast.makeText(mContext, "Failed to initialize Billing Client", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the receipt JSON to the server together with the values from Utils.getAndroidId and
     * Utils.getAndroidGoogleAdversity. A progress dialog is shown until the reply or failure
     * arrives.
     */
    private void validatePurchase(String price, String currency, String purchase) {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class)
                .restorePurchase(price, currency, purchase, "",
                        Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext))
                .enqueue(new Callback<InAppBillingResp>() {
                    @Override
                    public void onResponse(Call<InAppBillingResp> call, Response<InAppBillingResp> r) {
                        LogUtils.LOGD(TAG, "validatePurchase onResponse code:" + r.code());
                        hideProgress();
                        if (r.isSuccessful()) {
                            if (r.body() != null) {

                                if (r.body().getInAppBillingData() != null) {
                                    // Only Active is written to the application object. Any other
                                    // status leaves the stored value unchanged. The server message
                                    // is toasted either way.
                                    if (r.body().getInAppBillingData().getSubscription_status().equalsIgnoreCase("Active")) {
                                        ((MyApplication) getApplication()).setSubscriptionStatus("Active");
                                    }
                                }

                                String message = "" + r.body().getMessage();
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(mContext, "No response", Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 500 || r.code() == 501 || r.code() == 502 || r.code() == 503 || r.code() == 504) {
                            // server errors are not shown
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                LogUtils.LOGE(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InAppBillingResp> call, Throwable e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens the Croperino chooser with the given title and a dark background color.
     */
    private void prepareChooser() {
        Croperino.prepareChooser(this, "Capture photo...", ContextCompat.getColor(this, android.R.color.background_dark));
    }

    private void prepareCamera() {
        Croperino.prepareCamera(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // For request codes 1 and 2, a successful result starts cropping of CroperinoFileUtil's
        // temp file; code 2 first passes the returned intent to newGalleryFile. Code 3 uploads the
        // cropped temp file through setProfilePic. Any other result code leaves these cases
        // without action.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getTempFile(), this, true, 1, 1, R.color.gray, R.color.gray_variant);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    CroperinoFileUtil.newGalleryFile(imageReturnedIntent, this);
                    Croperino.runCropImage(CroperinoFileUtil.getTempFile(), this, true, 1, 1, R.color.gray, R.color.gray_variant);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    setProfilePic(Uri.fromFile(CroperinoFileUtil.getTempFile()));
                }
                break;
            case REQUEST_EDIT_PROFILE:
            case REQ_NOTIFICATIONS:
                // Both requests reload only on result 100, the value of RESPONSE_EDIT_PROFILE. Any
                // other result leaves the screen as it is.
                if (resultCode == RESPONSE_EDIT_PROFILE) {
                    frmShimmer.startShimmerAnimation();
                    if (BaseActivity.isOnline(mContext)) {
                        getMyAccountData("");
                    } else {
                        Utils.showNoInternetMsg(mContext);
                    }
                }
                break;
            case REQ_PROFILE:
                // Result 100 reloads the account. Result 101 reloads and then opens the fitness
                // journey, but only once the reload confirms profile status 1. Other results do
                // nothing.
                if (resultCode == 100) {
                    frmShimmer.startShimmerAnimation();
                    if (BaseActivity.isOnline(mContext)) {
                        getMyAccountData("");
                    } else {
                        Utils.showNoInternetMsg(mContext);
                    }
                } else if (resultCode == 101) {
                    frmShimmer.startShimmerAnimation();
                    if (BaseActivity.isOnline(mContext)) {
                        getMyAccountData("fitnessJourney");
                    } else {
                        Utils.showNoInternetMsg(mContext);
                    }
                }
                break;
            case REQ_QR_CODE:
                // A null parse result leaves this case without action. Null contents are treated
                // as a cancelled scan. Otherwise the scanned token goes to authenticateUser and is
                // also shown in a toast.
                final IntentResult scanningResult = IntentIntegrator.
                        parseActivityResult(requestCode, resultCode, imageReturnedIntent);
                if (scanningResult != null) {
                    if (scanningResult.getContents() == null) {
                        Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                    } else {
                        LogUtils.LOGD("REQ_QR_CODE", "" + scanningResult.getContents());
                        authenticateUser(scanningResult.getContents());
                        Toast.makeText(this, "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 opens the camera once CAMERA appears among the granted results. No dialog is
        // shown on denial.
        if (requestCode == 2) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CAMERA)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        prepareCamera();
                    }
                }
            }
        } else if (requestCode == 1) {
            // Code 1 needs both storage permissions granted in the same result. Otherwise, a
            // denial that still allows a rationale shows the retry dialog, and any other denial
            // shows the settings dialog.
            boolean read_permission = false, write_permission = false;

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    read_permission = true;
                }

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    write_permission = true;
                }
            }

            if (read_permission && write_permission) {
                prepareChooser();
            } else {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    displayDenyDialog();
                } else {
                    displayNeverAskAgainDialog();
                }
            }
        } else if (requestCode == CAMERA_PERMISSION) {
            // Camera permission for the TV login scan. If granted, the scanner opens; if not, the
            // retry or settings dialog is chosen the same way as for storage.
            boolean camera_permission = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CAMERA) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    camera_permission = true;
                }
            }
            if (camera_permission) {
                loginOnTV();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    displayDenyDialogCamera();
                } else {
                    displayNeverAskAgainDialogCamera();
                }
            }
        }
    }

    /**
     * Tells the user that camera access was refused for good, and offers to open this app's
     * details page in system settings so it can be granted by hand.
     */
    private void displayNeverAskAgainDialogCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.permission_dont_ask_message_camera));
        builder.setMessage(sb.toString());
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        // Returning true consumes every key. Back dismisses the dialog, and all other keys are
        // swallowed.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        });

        alertDialog.show();
    }

    /**
     * The OK button re-runs checkPermissionForQR, which asks for camera permission again.
     */
    private void displayDenyDialogCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.permission_denied_message_camera));
        builder.setMessage(sb.toString());
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                checkPermissionForQR();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        });
        alertDialog.show();
    }

    /**
     * Logs out on the server. On success or 401 it clears the AccountKit session, logs out the
     * Branch user and sets the Firebase user type to guest. Only the success path also resets the
     * CleverTap identity, rechecks the IP range and goes home through logoutUserHome; a 401 hands
     * off to logoutUser instead.
     */
    private void getLogout() {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class)
                .getLogout()
                .enqueue(new Callback<LogoutResp>() {
                    @Override
                    public void onResponse(Call<LogoutResp> call, Response<LogoutResp> r) {
                        hideProgress();

                        if (r.isSuccessful()) {
                            if (r.body().getStatus().toString().equals("true")) {
                                AccountKit.logOut();
                                BranchUtils branchUtils = new BranchUtils(mContext);
                                branchUtils.logoutBranchUser();
                                Utils.setFirebaseUserType(mFirebaseAnalytics, "guest_user");
                                // The developer id is cleared before the guest request, so the id
                                // returned by getGuestUser replaces the previous user's id.
                                logoutFromCleveTap();
                                // The IP-range check starts before leaving, and its reply updates
                                // the application flag asynchronously.
                                checkOsIpFlow();
                                logoutUserHome();
                            } else {
                                Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 401) {
                            AccountKit.logOut();
                            BranchUtils branchUtils = new BranchUtils(mContext);
                            branchUtils.logoutBranchUser();
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "guest_user");
                            logoutUser();
                        } else if (r.code() == 500 || r.code() == 501 || r.code() == 502 || r.code() == 503 || r.code() == 504) {
                            // server errors are not shown
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LogoutResp> call, Throwable e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Clears the stored developer id, then asks the server for a guest identity.
     */
    private void logoutFromCleveTap() {
        Utils.setDeveloperID(this.mContext, "");
        getGuestUser();
    }

    /**
     * Registers the device as a guest using device ids, the CleverTap id, the device token and the
     * partner constants. A non-empty developer id is stored. The guest event is pushed with
     * whatever id came back, even an empty one. Failures are only logged.
     */
    private void getGuestUser() {
        retrofit.create(RestCallInterface.class)
                .getGuestUser(Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext),
                        CleverTapUtils.getCleverTapID(mContext), Constants.DeviceToken, Constants.V_AD_PARTNER_ID, Constants.V_AD_PARTNER_NAME)
                .enqueue(new Callback<GuestUserRes>() {
                    @Override
                    public void onResponse(Call<GuestUserRes> call, Response<GuestUserRes> r) {
                        if (r.isSuccessful()) {
                            if (r.body().getStatus().toString().equals("true")) {
                                String developerId = r.body().getGuestUserInfo().getDeveloperId();
                                if (!developerId.isEmpty()) {
                                    Utils.setDeveloperID(mContext, developerId);
                                }
                                cleverTapUtils.pushGuestEvent(developerId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GuestUserRes> call, Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void setProfilePic(Uri imageUri) {
        showProgress(mContext);
        RestCallInterface request = retrofit.create(RestCallInterface.class);
        File file = new File(imageUri.getPath());
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        request.updateProfile(body)
                .enqueue(new Callback<ProfileUpdateResp>() {
                    @Override
                    public void onResponse(Call<ProfileUpdateResp> call, Response<ProfileUpdateResp> r) {
                        hideProgress();
                        if (r.isSuccessful()) {
                            if (r.body().getStatus().toString().equals("true")) {
                                String profile_url = r.body().getProfileUpdateInfo().getImageUrl();
                                if (profile_url != null) {
                                    if (!profile_url.isEmpty()) {
                                        cardViewProfile.setVisibility(View.VISIBLE);
                                        imgProfileNA.setVisibility(View.GONE);
                                        cleverTapUtils.updateUserProfileImage(profile_url);
                                        int i = profile_url.lastIndexOf('/');
                                        String result = profile_url.substring(i + 1);
                                        GlideUtils glideUtils = new GlideUtils();
                                        glideUtils.loadGlideImage(mContext, imgProfile, profile_url);
                                    } else {
                                        cardViewProfile.setVisibility(View.GONE);
                                        imgProfileNA.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    cardViewProfile.setVisibility(View.GONE);
                                    imgProfileNA.setVisibility(View.VISIBLE);
                                }

                                // The local database row for the current login id is updated with
                                // the returned URL, whether or not the URL was null or empty.
                                DatabaseHelper instance = DatabaseHelper.getInstance(mContext);
                                String id = instance.getLoginId();
                                instance.updateProfilePic(id, profile_url);
                                Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 401) {
                            // A 401 ends the session, the same as in getMyAccountData.
                            logoutUser();
                        } else if (r.code() == 500 || r.code() == 501 || r.code() == 502 || r.code() == 503 || r.code() == 504) {
                            // server errors are not shown
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileUpdateResp> call, Throwable e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads when another screen has marked the program status as changed. The flag is
        // cleared first, so one change triggers one reload.
        if (((MyApplication) getApplication()).isProgramStatusChanged()) {
            ((MyApplication) getApplication()).setProgramStatusChanged(false);
            frmShimmer.startShimmerAnimation();
            if (BaseActivity.isOnline(mContext)) {
                getMyAccountData("");
            } else {
                Utils.showNoInternetMsg(mContext);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any progress dialog still showing before the activity is torn down.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Reads versionName from the package manager. Returns an empty string if the package lookup
     * fails or the name is null.
     */
    private String getVersionInfo() {
        String versionName = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionName != null) {
            return versionName;
        } else
            return "";

    }

    /**
     * Storage version of the settings dialog, using the storage message text.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.permission_dont_ask_message));
        builder.setMessage(sb.toString());
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        });

        alertDialog.show();
    }

    /**
     * The OK button repeats the storage check from the profile photo row and opens the chooser
     * only if the permissions are now granted.
     */
    private void displayDenyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.permission_denied_message));
        builder.setMessage(sb.toString());
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CroperinoConfig config = new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/SSK/Pictures", "/sdcard/SSK/Pictures");
                CroperinoFileUtil.setupDirectory(mContext);
                if (CroperinoFileUtil.verifyStoragePermissions(ActivityMyAccount.this)) {
                    prepareChooser();
                }
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        });

        alertDialog.show();
    }

    /**
     * Request codes for the camera permission and the QR scanner. REQ_QR_CODE is also the code
     * checked in onActivityResult before the result is passed to
     * IntentIntegrator.parseActivityResult.
     */
    private final int CAMERA_PERMISSION = 201;
    private final int REQ_QR_CODE = 49374;

    /**
     * Requests camera permission when it is missing, and continues in the CAMERA_PERMISSION branch
     * of onRequestPermissionsResult. When the permission is already granted, it goes straight to
     * the scanner.
     */
    private void checkPermissionForQR() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION);
        } else {
            loginOnTV();
        }
    }

    private void loginOnTV() {
        Intent intent = new Intent(this, ActivityQRScanner.class);
        startActivityForResult(intent, REQ_QR_CODE);
    }

    /**
     * Sends the scanned token to the server. A true status toasts the returned data. Any other
     * status, or a null body, shows a generic failure message.
     */
    private void authenticateUser(String token) {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class)
                .authenticateTvUser(token)
                .enqueue(new Callback<SubmitQRAuth>() {
                    @Override
                    public void onResponse(Call<SubmitQRAuth> call, Response<SubmitQRAuth> r) {
                        hideProgress();
                        if (r.isSuccessful()) {
                            if (r.body() != null && r.body().getStatus().toString().equals("true")) {
                                Toast.makeText(mContext, "" + r.body().getData(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "Failed to authenticate", Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 500 || r.code() == 501 || r.code() == 502 || r.code() == 503 || r.code() == 504) {
                            // server errors are not shown
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SubmitQRAuth> call, Throwable e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when another screen has set the global refresh flag, then clears it. The flag is
        // cleared even when offline, so the reload is not retried on the next resume.
        if (Constants.REFRESH_MY_ACCOUNT) {
            if (BaseActivity.isOnline(mContext)) {
                getMyAccountData("");
            } else {
                Utils.showNoInternetMsg(mContext);
            }
        }
        Constants.REFRESH_MY_ACCOUNT = false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }

    /**
     * Writes to the local database only when the number is non-null, non-empty and not the text
     * null. The string prefix in getMyAccountData turns a missing number into that text.
     */
    private void updateMobileNumber(String mobileNo) {
        if (mobileNo != null && !mobileNo.isEmpty()) {
            if (!mobileNo.equalsIgnoreCase("null")) {
                if (mContext != null) {
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                    databaseHelper.updateMobileNumber(mobileNo);
                }
            }
        }
    }

    /**
     * Only a mobile connection, matched ignoring case, asks the server about the IP range. Any
     * other connection type marks the device as outside it.
     */
    private void checkOsIpFlow() {
        if (Utils.getNetworkConnectionType(this).equalsIgnoreCase("mobile")) {
            checkIsWithinIPRange();
        } else {
            setIsInOsIpRange(false);
        }
    }

    /**
     * An unsuccessful or empty response marks the device as outside the range. Otherwise the
     * server's status is stored on the application object, and the transaction URL is kept in
     * Constants only when that stored status is true.
     */
    @Override
    public void checkIsWithinIPRange() {
        RetrofitUtils.getRetrofit(this).create(RestCallInterface.class).verifyIPRange().enqueue(new Callback<IPRangeResponse>() {
            @Override
            public void onResponse(Call<IPRangeResponse> call, Response<IPRangeResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    setIsInOsIpRange(false);
                    return;
                }
                IPRangeResponse.OsIPData data = response.body().getData();
                ((MyApplication) mContext.getApplicationContext()).setIsInOsIPRange(data.getIpStatus());
                if (((MyApplication) mContext.getApplicationContext()).getIsInOsIPRange()) {
                    Constants.OSIPTransactionUrl = data.getTransactionUrl();
                }
            }

            @Override
            public void onFailure(Call<IPRangeResponse> call, Throwable t) {
                // A network failure is also treated as outside the range.
                setIsInOsIpRange(false);
            }
        });
    }
}
