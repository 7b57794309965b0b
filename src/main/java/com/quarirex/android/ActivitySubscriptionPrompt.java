/*
 * Presents the subscription plans screen shown before sign-in. It fetches plans from the app's
 * REST API and splits them into tabs by their AI and discount fields. It attaches Google Play
 * subscription details to the plans and sends any plan tap, coupon tap or member link on to login
 * or registration. onCreate reads launch flags and the stored username, picks the starting tab,
 * and starts the billing client and the plan request; the plan callback then drives the banner or
 * program card, the offer banner request and the SKU query, which ends by filtering the list
 * again. Skip and back are gated by a one-time mobile number dialog that opts the number into a
 * WhatsApp messaging service, sends it a message and stores a preference so later launches skip
 * the dialog. plansList, planType and country are shared between these callbacks, and the chosen
 * plan is passed on through static fields in Constants.
 */
package com.quarirex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarirex.android.adapter.AdapterCountryCode;
import com.quarirex.android.adapter.AdapterSubscriptionPlanList;
import com.quarirex.android.adapter.BannerAutoPagerAdapter;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.login.CountryCode;
import com.quarirex.android.models.offerBanner.OfferBannerData;
import com.quarirex.android.models.offerBanner.OfferBannerResp;
import com.quarirex.android.models.subscriptions.ProgramPurchaseInfo;
import com.quarirex.android.models.subscriptions.SubscriptionPlan;
import com.quarirex.android.models.subscriptions.SubscriptionResp;
import com.quarirex.android.retrofit_utils.AES;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.retrofit_utils.restUtils.RetrofitAPI;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.views.HomeDotsIndicator;
import com.quarirex.android.views.skeleton.SkeletonScreen;
import com.quarirex.android.whatsappapi.SuccessRespoList;
import com.quarirex.android.whatsappapi.WhatsAppRespoModel;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivitySubscriptionPrompt extends BaseActivity implements AdapterSubscriptionPlanList.OnPlanSelectionListener,
        View.OnClickListener, PurchasesUpdatedListener {

    public static int FIRST_PAGE = 10;
    public static final int LOOPS = 1000;
    public static int count = 10;
    public ViewPager pager;

    /**
     * Log tag built from the runtime simple class name with a trailing "T", so it reads
     * "ActivitySubscriptionPromptT" unless the class is subclassed.
     */
    private final String TAG = this.getClass().getSimpleName() + "T";
    private boolean isUp = false;
    private RecyclerView rvSubPlan;
    private AdapterSubscriptionPlanList adapter;
    private Context mContext;
    private DatabaseHelper dbHandler;
    private SharedPreferences sharedPreferences;
    private int RES_SUB_PAY = 100;
    private int REQ_CODE_UPI = 101;

    private String fromActivity = "";
    private ImageView imgBack;
    private RelativeLayout staticBanner;
    private TextView tvTitle;
    private TextView tvSkip, tvAiPlan, tvRgPlan;
    private TextView tvTermsCon;
    private TextView tvTerms;
    /**
     * Full plan list from the last plan response. filter() reads it and hands only the matching
     * subset to the adapter, so a tab change never narrows this list itself.
     */
    private ArrayList<SubscriptionPlan> plansList = new ArrayList<>();
    DisplayMetrics displayMetrics;
    float dpWidth;
    int proStatus;
    private Retrofit retrofit;
    private ActivityMobileController activityMobileController;
    private ArrayList<SkuDetails> plansSkuList;
    private int tempNum = 0;
    private ConstraintLayout constraintMain, cardCoupon,constraintProgram;
    private boolean firstTime = true;
    private CardView cardBanner;
    private TextView tvPrivacyPolicy;
    private boolean repeatUser = false;
    private BannerAutoPagerAdapter bannerPagerAdapter;
    private ArrayList<OfferBannerData> offerBannerList;
    private AutoScrollViewPager bannerAutoPager;
    private HomeDotsIndicator dotsIndicator;
    private TextView tvAlreadyMember;

    private String country = "";
    private String PAYMENT_CURRENCY = "";
    private String PAYMENT_PRICE = "";
    private String PAYMENT_ID = "";
    private String subsriptionMsg = "";
    private String payUrl = "";
    private String gPlayPrice = "", gPlayCurrency = "", gPlayData = "";
    private BillingClient myBillingClient;
    /**
     * Counts reconnection attempts made by getGoogleBillingPlans while the client is not ready. It
     * is reset to 0 in onCreate, and once it passes 5 the screen stops waiting for Play prices.
     */
    private int myBillingClientRetryCount = 0;
    private LinearLayout tab_linear;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime(). onClick uses it to drop
     * taps that arrive within 1000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Response code from the most recent reconnection attempt. It is read only when retries are
     * exhausted, to pick the error toast; codes 2 and 3 get their own wording.
     */
    private int billingResponseCode = 0;

    /**
     * Either "Domestic" or "International", derived from the country in the plan response and sent
     * with the offer banner request.
     */
    private String locationType = "";
    Dialog dialog;
    private String parent = "";
    private SkeletonScreen skeletonScreen;
    private SwipeRefreshLayout swipeRefresh;

    private String proId = "";
    /**
     * Tab key read by filter() and the adapter. It starts from the plan_type intent extra and is
     * then set to "ai", "eb", "sp" or "regular" by the tab rules in onCreate and by the tab
     * listeners.
     */
    private String planType = "regular";

    private String purchaseStatus = "", purchaseCurrency = "", proName = "", proDuration = "",
            subscriptionStatus = "";
    private double itemPrice = 0.00, sellingPrice = 0.00;
    private RecyclerView recyclerCountries;
    private ImageView imgCloseDialog;
    private EditText editTextSearch;
    /**
     * True when the intent asks for a program purchase (plan_type "purchase"). The program card
     * then replaces the banner, and proId is forwarded on every route to login or registration.
     */
    private boolean showProgramInfo = false;
    private String commingFrom = "";
    private TextView tvProTitle, tvProValidity, tvProPrice, tvTitleInfo;
    private TextView tvDescription;
    private TextView tvUserName;
    private String userStatus = "";
    private Dialog whatsappdialog;
    private RetrofitAPI retrofitAPI;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Read once in onCreate from the "whatsappNotify" preference; when true, skip and back no
     * longer show the mobile number dialog. sendNotification writes the preference but does not
     * update this field, so that change applies from the next launch.
     */
    private boolean isNotify;
    private String unameStr = "";
    private TextView textViewCountryCode;
    private List<CountryCode> countryList = new ArrayList<>();
    /**
     * Dial code of the default country. It starts at 91 and is replaced by the code of the first
     * entry in the fetched country list.
     */
    private int countryCode = 91;
    private BottomSheetDialog dialogCountryCode;
    private AdapterCountryCode adapterCountryCode;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private boolean isBackClick = false;
    /**
     * Set once the mobile number dialog has been shown from skip or back. The next skip or back
     * press then goes through instead of showing the dialog again.
     */
    private boolean isSkipClick = false;
    private TextView contentTv;
    private TextView tv2;


    /**
     * Reads launch state and the intent, chooses the initial tab, wires views and listeners, then
     * starts the billing connection and the network calls. The plan adapter must exist before any
     * callback calls filter(), so it is built here before getSubscriptionPlans is enqueued at the
     * end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        Log.e("ActivitySscriptionProm", "");
        rvSubPlan = findViewById(R.id.rvSubPlan);
        tvSkip = findViewById(R.id.tvSkip);
        tvTitle = findViewById(R.id.tvTitle);
        imgBack = findViewById(R.id.imgBack);
        constraintMain = findViewById(R.id.constraintMain);
        mContext = ActivitySubscriptionPrompt.this;
        dbHandler = DatabaseHelper.getInstance(mContext);
        userStatus = dbHandler.getUserStatus();
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        // Launch preferences. "firstTime" defaults to true and is written back as false further
        // down, so the value read here is the state from before this screen opened. "repeat_user"
        // decides whether a plan tap leads to login or to registration.
        sp = getApplicationContext().getSharedPreferences("shared_pref_app_launch", Context.MODE_PRIVATE);
        firstTime = sp.getBoolean("firstTime", true);
        repeatUser = sp.getBoolean("repeat_user", false);
        // The parentActivity and plan_type extras may be absent. A null planType triggers the tab
        // choice just below, and a null commingFrom selects the last branch of the caller-based
        // block that follows.
        commingFrom = getIntent().getStringExtra("parentActivity");
        planType = getIntent().getStringExtra("plan_type");
        tvAiPlan = findViewById(R.id.tvAiPlan);
        tvRgPlan = findViewById(R.id.tvRgPlan);
        tab_linear = findViewById(R.id.tab_linear);
        staticBanner = findViewById(R.id.staticBanner);
        // With no plan_type extra the AI tab is highlighted. An "Active" status picks the special
        // discount key "sp" and stretches the AI tab over the whole row; otherwise the key is "ai"
        // and the regular tab is drawn unselected.
        if (planType == null) {
            if (subscriptionStatus.equalsIgnoreCase("Active")) {
                planType = "sp";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tvAiPlan.setLayoutParams(parms);
            } else {
                planType = "ai";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));

            }
        }


        // Reads the stored username from column 1 of the first login row. The inner loop leaves i
        // equal to the row count, so the do-while condition iRows < i is false and the body runs
        // once. The cursor is closed whether or not it has rows.
        Cursor cLogin = dbHandler.getLoginData();
        int iRows = cLogin.getCount();
        int i = 0;
        if (iRows >= 1) {
            cLogin.moveToFirst();
            do {
                try {
                    for (i = 0; i < cLogin.getCount(); i++) {
                        unameStr = cLogin.getString(1);
                    }

                    cLogin.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (iRows < i);
        }
        cLogin.close();


        retrofit = RetrofitUtils.getRetrofit(mContext);
        plansSkuList = new ArrayList<>();
        displayMetrics = mContext.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        dpWidth = displayMetrics.widthPixels;
        // Tab choice by caller. From "freeDialog", an empty or "Inactive" status selects the early
        // bird key "eb", "Active" selects "sp", and anything else selects "ai". From "home" the
        // key is "sp" for "Active" and "ai" otherwise. With no caller the same "sp"/"ai" rule
        // applies, and any other caller keeps the intent's plan_type.
        if (commingFrom != null) {
            if (commingFrom.equalsIgnoreCase("freeDialog")) {
                Log.e("commingFrom", "" + commingFrom);
                if (subscriptionStatus.isEmpty() || subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    planType = "eb";
                    tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                    tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                    tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));
                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    planType = "sp";
                    tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    tvAiPlan.setLayoutParams(parms);

                } else {
                    planType = "ai";
                    tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                    tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                    tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));

                }

            } else if (commingFrom.equalsIgnoreCase("home")) {
                Log.e("commingFrom", "" + commingFrom);
                if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    planType = "sp";
                } else {
                    planType = "ai";
                }


                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        } else {
            if (subscriptionStatus.equalsIgnoreCase("Active")) {
                planType = "sp";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tvAiPlan.setLayoutParams(parms);
            } else {
                planType = "ai";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));

            }
        }


        dbHandler = DatabaseHelper.getInstance(mContext);
        // Loaded from the application object. From here on, the AI tab listener and the plan
        // callback compare against this value.
        subscriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();

        Log.e("plantype", planType + "");
        sharedPref = getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        // Marks the launch as no longer the first. "firstTime" was already read above, and skip
        // writes the same value again before opening home.
        editor = sp.edit();
        editor.putBoolean("firstTime", false);
        editor.apply();
        // The adapter starts on the empty plansList with the current tab key, and filter() later
        // swaps in the matching subset through setData. The plans are laid out in a single
        // horizontal row.
        adapter = new AdapterSubscriptionPlanList(mContext, plansList, dpWidth, planType);
        rvSubPlan.setHasFixedSize(true);
        rvSubPlan.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvSubPlan.setAdapter(adapter);
        adapter.setOnPlanSelectionListener(this);
        tvSkip.setOnClickListener(this);
        tvTermsCon = findViewById(R.id.tvTermsCon);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvTerms = findViewById(R.id.tvTerms);
        cardCoupon = findViewById(R.id.cardCoupon);
        cardBanner = findViewById(R.id.cardBanner);
        tvAlreadyMember = findViewById(R.id.tvAlreadyMember);

        tvProTitle = findViewById(R.id.tvProTitle);
        tvProValidity = findViewById(R.id.tvProValidity);
        tvProPrice = findViewById(R.id.tvProPrice);
        constraintProgram = findViewById(R.id.constraintProgram);

        cardCoupon.setVisibility(View.VISIBLE);
        tvAlreadyMember.setVisibility(View.VISIBLE);
        offerBannerList = new ArrayList<>();
        bannerAutoPager = findViewById(R.id.bannerAutoPager);
        dotsIndicator = findViewById(R.id.dotsIndicator);
        bannerPagerAdapter = new BannerAutoPagerAdapter(mContext, offerBannerList);
        bannerAutoPager.setAdapter(bannerPagerAdapter);

        proStatus = ((MyApplication) getApplication()).getProfileStatus();

        // Pins tvSkip to the parent's start, end and bottom edges with a 20 pixel end margin
        // (ConstraintSet margins are in pixels). The result is applied on top of the layout's own
        // constraints.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintMain);
        constraintSet.connect(R.id.tvSkip, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        constraintSet.connect(R.id.tvSkip, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 20);
        constraintSet.connect(R.id.tvSkip, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(constraintMain);
        // Only a registration caller makes the skip link visible; a ManualPayment caller supplies
        // payUrl.
        if (getIntent().hasExtra("FromActivity")) {
            fromActivity = getIntent().getStringExtra("FromActivity");
            if (fromActivity.equalsIgnoreCase("registration")) {
                tvSkip.setVisibility(View.VISIBLE);

            } else if (fromActivity.equalsIgnoreCase("ManualPayment")) {
                payUrl = getIntent().getStringExtra("payUrl");
            }
        }
        // A "purchase" plan_type means a single program is being bought. proId is kept for the
        // plan request and for the routes to login or registration.
        if (getIntent().hasExtra("plan_type") && getIntent().getStringExtra("plan_type") != null) {
            if (getIntent().getStringExtra("plan_type").equalsIgnoreCase("purchase")) {
                proId = getIntent().getStringExtra("proId");
                showProgramInfo = true;
            } else {
                showProgramInfo = false;
            }
        } else {
            showProgramInfo = false;
        }
        // Clears the static plan selection and the payment values so nothing carries over from an
        // earlier visit. onPlanSelected fills the Constants fields again.
        Constants.selectedPlanId = -1;
        Constants.selectedPlanIndex = -1;
        Constants.selectedPlanType = "";
        PAYMENT_CURRENCY = "";
        PAYMENT_PRICE = "";
        PAYMENT_ID = "";
        gPlayPrice = "";
        gPlayCurrency = "";
        gPlayData = "";
// initialise client
        myBillingClientRetryCount = 0;
        // Builds the billing client with pending purchases enabled and this activity as the
        // purchase listener. The first connection only logs its outcome; getGoogleBillingPlans
        // checks isReady() and reconnects by itself if setup has not finished or has failed.
        myBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(ActivitySubscriptionPrompt.this)
                .build();

        // connect the billing client
        myBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.LOGD(TAG, "onBillingSetupFinished() " + myBillingClientRetryCount + " response code:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    LogUtils.LOGD(TAG, "onBillingSetupFinished() Ready!!!");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.LOGD(TAG, "onBillingServiceDisconnected()");
            }
        });

        tvTermsCon.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        cardCoupon.setOnClickListener(this);
        tvAlreadyMember.setOnClickListener(this);
        tvProPrice.setOnClickListener(this);

        // Repeats the onCreate tab rules with the current subscription status, marks the AI tab as
        // selected and filters the full plan list again. A caller other than "freeDialog" or
        // "home" leaves planType unchanged, and only the styling is applied.
        tvAiPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (commingFrom != null) {
                    if (commingFrom.equalsIgnoreCase("freeDialog")) {
                        if (subscriptionStatus.isEmpty() || subscriptionStatus.equalsIgnoreCase("Inactive")) {
                            planType = "eb";
                        } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                            planType = "sp";
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            tvAiPlan.setLayoutParams(parms);

                        } else {
                            planType = "ai";

                        }

                    } else if (commingFrom.equalsIgnoreCase("home")) {
                        if (subscriptionStatus.equalsIgnoreCase("Active")) {
                            planType = "sp";
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            tvAiPlan.setLayoutParams(parms);
                        } else {
                            planType = "ai";

                        }
                    }
                } else {
                    Log.e("filter", "click" + planType);
                    planType = "ai";

                }

                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));
                Log.e("filter", "click" + planType);
                filter(planType, plansList);

                adapter.notifyDataSetChanged();
            }
        });

        // Regular tab: always uses the "regular" key, with the colours of the two tabs swapped
        // compared with the AI tab.
        tvRgPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planType = "regular";

                tvRgPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_left_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.white));
                tvAiPlan.setTextColor(getResources().getColor(R.color.colorAccent));
                filter(planType, plansList);
                Log.e("filter", "ai" + planType);

            }
        });

        /******Whatsapp Popup********/
        mobileNoPopup();
        isNotify = sharedPreferences.getBoolean("whatsappNotify", false);
        // The country dialog and country request come after mobileNoPopup, because the country
        // callback writes into textViewCountryCode, which that popup creates.
        activityMobileController = new ActivityMobileController(retrofit);
        createCountryCodeDialog();
        getCountryList();

        // Separate Retrofit instance for the messaging service. Lenient Gson lets its responses
        // parse even when the JSON is not strictly well formed.
        Gson gson = new GsonBuilder().setLenient().create();
        retrofitAPI = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url) + "whatsapp/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RetrofitAPI.class);
        // The plan request is sent only when online; otherwise a no-internet message is shown and
        // the plan row stays empty.
        if (isOnline(mContext)) {
            getSubscriptionPlans();
        } else {
            Utils.showNoInternetMsg(mContext);
        }
    }

    /**
     * Picks from the full list the plans for tab key text and pushes them to the adapter, matching
     * with lower-cased contains. "regular" needs aiEnabled with "no" and a type with "normal";
     * "ai" needs "yes" and "normal"; "eb" and "sp" need "no", the type "ai plan" and the discount
     * type "early bird" or "special discount". For example, aiEnabled "Yes" with type "Normal"
     * appears only under "ai".
     */
    private void filter(String text, ArrayList<SubscriptionPlan> plansList) {
        //new array list that will hold the filtered data
        ArrayList<SubscriptionPlan> filterdNames = new ArrayList<>();
        // Keeps the field pointing at the list passed in. Every caller passes plansList itself, so
        // the reference does not change.
        this.plansList = plansList;
        //looping through existing elements
        if (text.equalsIgnoreCase("regular")) {
            Log.e("filter", "text1" + text);
            for (SubscriptionPlan s : this.plansList) {
                Log.e("filter", "regular" + s.getAiEnabled());
                if (s.getAiEnabled().toLowerCase().contains("no") && s.getSubscriptionType().toLowerCase().contains("normal")) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                }
            }
        } else if (text.equalsIgnoreCase("ai")) {
            Log.e("filter", "text2" + text);

            for (SubscriptionPlan s : this.plansList) {
                Log.e("filter", "aiyes" + s.getAiEnabled());
                if (s.getAiEnabled().toLowerCase().contains("yes") && s.getSubscriptionType().toLowerCase().contains("normal")) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                    Log.e("filter", "aiyes==" + s.getAiEnabled());
                    Log.e("filter", "list" + filterdNames.size());
                }
            }
        } else if (text.equalsIgnoreCase("eb")) {
            Log.e("filter", "text3" + text);
            Log.e("filter", "plansList" + this.plansList.size());

            for (SubscriptionPlan s : this.plansList) {
                Log.e("filter", "aieb" + s.getAiEnabled());
                if (s.getAiEnabled().toLowerCase().contains("no") && s.getSubscriptionType().toLowerCase().contains("ai plan") && s.getAiDiscountType().toLowerCase().contains("early bird")) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                }
            }
        } else if (text.equalsIgnoreCase("sp")) {
            Log.e("filter", "text4" + text);

            for (SubscriptionPlan s : this.plansList) {
                Log.e("filter", "aisp" + s.getAiEnabled());
                if (s.getAiEnabled().toLowerCase().contains("no") && s.getSubscriptionType().toLowerCase().contains("ai plan") && s.getAiDiscountType().toLowerCase().contains("special discount")) {
                    //adding the element to filtered list

                    filterdNames.add(s);
                }
            }
        }

        //calling a method of the adapter class and passing the filtered list
        Log.e("filteredlist", "size" + filterdNames.size());
        // An empty result does not clear the adapter, so a tab with no matching plans keeps
        // showing the previous tab's cards. An unknown key gives the same result.
        if (filterdNames.size() > 0) {
            Log.e("filteredlist", "adaptersetdata");

            adapter.setData(filterdNames, country, planType);
            adapter.notifyDataSetChanged();
        } else {
            Log.e("filteredlist", "adaptersetdataelse");

        }
    }

    /**
     * Requests the plan list. The callback sets the country, the terms text and the program card
     * or banner, then filters the plans for the current tab, collects Google product ids and
     * starts the SKU query. A body whose status is not "true" shows its message; an unsuccessful
     * response shows the message field of the error JSON, or the parse exception's text.
     */
    private void getSubscriptionPlans() {
        String ACTIVITY = "a";
        ((RestCallInterface) retrofit.create(RestCallInterface.class)).getSubscriptionPlans(ACTIVITY, proId).enqueue(new Callback<SubscriptionResp>() {
            public void onResponse(Call<SubscriptionResp> call, Response<SubscriptionResp> response) {
                Log.e("getSubscriptionPlans", "==" + response.body());
                // The main path needs a non-null subscription info. A successful response without
                // one falls through to the error body branch below.
                if (response.isSuccessful() && response.body().getSubscriptionInfo() != null) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getSubscriptionInfo() != null) {
                        country = "" + response.body().getSubscriptionInfo().getCountry();

                        // An exact, case-insensitive match on "India" makes the location
                        // "Domestic"; any other value, including "null" from a missing country,
                        // gives "International".
                        if (country.equalsIgnoreCase("India")) {
                            locationType = "Domestic";
                        } else {
                            locationType = "International";
                        }
                        String strTerms = "" + response.body().getSubscriptionInfo().getTerms();
                        // The stored username, when present and not the text "null", prefixes the
                        // terms. For example, "user1" and "terms text" become "user1 terms text".
                        if (!unameStr.isEmpty() && !unameStr.equals("null")) {

                            tvTerms.setText(unameStr + " " + strTerms);
                        } else {
                            tvTerms.setText(strTerms);
                        }

                        response.body().getSubscriptionInfo().getIntro();
                        if (showProgramInfo) {
                            showProgramInfo();
                        } else {
                            showBanner();
                        }
                        // The program card is filled whenever the response carries program info,
                        // though it shows only in program mode. Without that info the card is
                        // hidden, whatever the mode.
                        if (response.body().getSubscriptionInfo().getProgramPurchaseInfo() != null) {
                            setProgramInfo(response.body().getSubscriptionInfo().getProgramPurchaseInfo());
                        } else {
                            constraintProgram.setVisibility(View.GONE);
                        }

                        int selIndex = Constants.selectedPlanIndex;
                        int selPlanId = Constants.selectedPlanId;
                        String selPlanType = Constants.selectedPlanType;

                        // Replaces the full list with the server's list. filter() then shows the
                        // subset for the current tab before any Play prices arrive.
                        plansList = (ArrayList<SubscriptionPlan>) response.body().getSubscriptionInfo().getSubscriptionPlan();
                        filter(planType, plansList);
                        Log.e("plansList", "prompt" + plansList.size());
                        // Only plans with a non-empty Google product id are queried from Play; the
                        // others keep no SkuDetails.
                        ArrayList<String> planIds = new ArrayList();
                        for (int k2 = 0; k2 < plansList.size(); k2++) {
                            LogUtils.LOGD(TAG, "GProduct: " + ((SubscriptionPlan) plansList.get(k2)).getGoogleProductId());
                            if (!(((SubscriptionPlan) plansList.get(k2)).getGoogleProductId() == null || ((SubscriptionPlan) plansList.get(k2)).getGoogleProductId().isEmpty())) {
                                planIds.add(((SubscriptionPlan) plansList.get(k2)).getGoogleProductId());
                            }
                        }
                        int planSize = plansList.size();
                        // Restores a saved selection by finding the plan whose id equals the saved
                        // plan id, marking it selected and preparing the confirmation text. The
                        // saved index is used only as a bounds check; the match itself is by id.
                        if (selIndex != -1 && selIndex < plansList.size()) {
                            int k3 = 0;
                            while (true) {
                                if (k3 >= plansList.size()) {
                                    break;
                                } else if (((SubscriptionPlan) plansList.get(k3)).getId() == selPlanId) {
                                    ((SubscriptionPlan) plansList.get(k3)).setSelected(true);
                                    subsriptionMsg = "Would you like to subscribe to " + ((SubscriptionPlan) plansList.get(k3)).getTitle() + "?";
                                    break;
                                } else {
                                    k3++;
                                }
                            }
                        }

                        // With at least one plan, an "Active" subscriber gets the static upgrade
                        // banner and everyone else gets the auto-scrolling offer banner. The SKU
                        // query follows in both cases. With no plans, neither the banner request
                        // nor the SKU query is made.
                        if (plansList.size() > 0) {
                            if (subscriptionStatus.equalsIgnoreCase("Active")) {
                                staticBanner.setVisibility(View.VISIBLE);
                                bannerAutoPager.setVisibility(View.GONE);

                                String yourText = "Upgrade to AI Feature Plan with a SPECIAL DISCOUNT only for you";
                                SpannableString ss = new SpannableString(yourText);
                                // Bolds characters 34 to 49 (end index 50 is exclusive), which is
                                // "SPECIAL DISCOUNT" in the text above. Changing the text needs
                                // new offsets.
                                ss.setSpan(new StyleSpan(Typeface.BOLD), 34, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv2.setText(ss);
                            } else {
                                getOfferBanner();
                                staticBanner.setVisibility(View.GONE);
                                bannerAutoPager.setVisibility(View.VISIBLE);
                            }

                            // The SKU query runs after filtering, so the first render shows plans
                            // without Play details. setupPaymentList filters again once the
                            // details are attached.
                            getGoogleBillingPlans(planIds);
                        }

                        return;
                    }
                    Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Toast.makeText(mContext, new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            public void onFailure(Call<SubscriptionResp> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shared handler for skip, privacy, terms, the back arrow, the coupon card, the member link
     * and the program price. Taps within 1000 ms of the last accepted one are dropped, so a double
     * tap cannot start two activities.
     */
    @Override
    public void onClick(View v) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            // Skip clears the static selection. Without the notify preference, the first press
            // only shows the mobile number dialog. Once notified, or on a later press, new users
            // go home with firstTime cleared and this screen finished, while repeat users simply
            // go back.
            case R.id.tvSkip:
                Constants.selectedPlanId = -1;
                Constants.selectedPlanIndex = -1;
                Constants.selectedPlanType = "";
                if (isNotify) {
                    if(!repeatUser) {
                        showProgress(mContext);
                        editor = sp.edit();
                        editor.putBoolean("firstTime", false);
                        editor.apply();
                        startActivity(new Intent(mContext, ActivityHome.class));
                        finish();
                    }else{
                        // super.onBackPressed() calls the base class directly rather than going
                        // through this class's onBackPressed override.
                        ActivitySubscriptionPrompt.super.onBackPressed();
                    }
                } else {
                    if (isSkipClick) {
                        if(!repeatUser) {
                            showProgress(mContext);
                            editor = sp.edit();
                            editor.putBoolean("firstTime", false);
                            editor.apply();
                            startActivity(new Intent(mContext, ActivityHome.class));
                            finish();
                        }else{
                            ActivitySubscriptionPrompt.super.onBackPressed();
                        }
                    } else {
                        // First skip without notification shows the number dialog and lets the
                        // next skip go through, whether or not a number was sent.
                        whatsappdialog.show();
                        isSkipClick = true;
                    }
                }
                break;
            case R.id.tvPrivacyPolicy:
                startActivity(new Intent(mContext, ActivityPrivacyPolicy.class));
                break;
            case R.id.tvTermsCon:
                startActivity(new Intent(mContext, ActivityTermsConditions.class));
                break;
            // The back arrow follows the same one-time dialog rule as skip, but it always goes
            // back rather than to home.
            case R.id.imgBack:
                if (isNotify) {
                    ActivitySubscriptionPrompt.super.onBackPressed();
                } else {
                    if (isSkipClick) {
                        ActivitySubscriptionPrompt.super.onBackPressed();
                    } else {
                        whatsappdialog.show();
                        isSkipClick = true;
                    }
                }
                break;
            case R.id.cardCoupon:
                showAlertDialogOffer();
                break;
            // The member link and the program price both open login and finish this screen. The
            // price link always carries the program extras; the member link carries them only when
            // a program purchase is shown.
            case R.id.tvAlreadyMember:
                Intent intent = new Intent(mContext, ActivityLogin.class);
                intent.putExtra("FromActivity", "ActivitySubscriptionPrompt");
                if (showProgramInfo) {
                    intent.putExtra("proId", proId);
                    intent.putExtra("plan_type", "purchase");
                }
                startActivity(intent);
                finish();
                break;
            case R.id.tvProPrice:
                Intent intent1 = new Intent(mContext, ActivityLogin.class);
                intent1.putExtra("FromActivity", "ActivitySubscriptionPrompt");
                intent1.putExtra("proId", proId);
                intent1.putExtra("plan_type", "purchase");
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Shows a dialog that sends the user to login for coupons and cannot be cancelled by touching
     * outside it. The key listener consumes every key by returning true and dismisses on back. The
     * show listener tints both buttons, because getButton returns them only once the dialog is
     * shown.
     */
    public void showAlertDialogOffer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Coupon and Offers")
                .setMessage("Login to enter coupon code and view ongoing offers")
                .setCancelable(false)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, ActivityLogin.class);
                        intent.putExtra("FromActivity", "ActivitySubscriptionPrompt");
                        if (showProgramInfo) {
                            intent.putExtra("proId", proId);
                            intent.putExtra("plan_type", "purchase");
                        }
                        startActivity(intent);
                        finish();

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        alert.setOnShowListener(dialog -> {
            Button btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnNegative.setTextColor(getResources().getColor(R.color.colorAccent));
            Button btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPositive.setTextColor(getResources().getColor(R.color.colorAccent));
        });
        alert.show();
    }


    /**
     * Fetches subscription SkuDetails for planIds, attaches each to the plans with the same
     * product id, then filters again. When the client is not ready it reconnects and calls itself
     * again from the setup callback. Calls with counts 1 to 5 reconnect; the call reaching 6
     * toasts by the last response code and shows the plans without Play details.
     */
    private void getGoogleBillingPlans(List<String> planIds) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(planIds).setType(BillingClient.SkuType.SUBS);
        if (myBillingClient.isReady()) {
            myBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    LogUtils.LOGD(TAG, "onSkuDetailsResponse() onSkuDetailsResponse response code:" + billingResult.getResponseCode());
                    int planSize = plansList.size();
                    if (list != null) {
                        Log.e("skuDetailsList", "if1");
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Matches every SKU against every plan, so a product id shared by
                                // several plans gives them all the same SkuDetails. A null list
                                // still goes on to setupPaymentList.
                                for (int j = 0; j < planSize; j++) {
                                    if (plansList.get(j).getGoogleProductId() != null && plansList.get(j).getGoogleProductId().equals(list.get(i).getSku())) {
                                        plansList.get(j).setSkuDetail(list.get(i));
                                        Log.e("skuDetailsList", "if1" + list.size());

                                    }
                                }
                            }
                        }
                    }
                    Log.e("setupPaymentList", "if1" + planType + plansList.size());

                    setupPaymentList();
                }
            });
            return;
        }
        myBillingClientRetryCount++;
        if (myBillingClientRetryCount > 5) {
            int i2 = billingResponseCode;
            // In BillingClient, response code 2 is SERVICE_UNAVAILABLE and 3 is
            // BILLING_UNAVAILABLE; any other code gets the generic text.
            if (i2 == 2) {
                Toast.makeText(mContext, "Google Billing Service Unavailable", Toast.LENGTH_LONG).show();
            } else if (i2 == 3) {
                Toast.makeText(mContext, "Google Billing Unavailable", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "Google Billing Client Unavailable", Toast.LENGTH_LONG).show();
            }
            Log.e("setupPaymentList", "else" + plansList.size());

            setupPaymentList();
            return;
        }
        Log.e("setupPaymentList", "if" + planType + plansList.size());

        // Disconnection is only logged. A retry happens only through onBillingSetupFinished, which
        // stores the code and calls this method again whatever the result.
        myBillingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.LOGD(TAG, "onBillingSetupFinished() " + myBillingClientRetryCount + " response code:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    LogUtils.LOGD(TAG, "onBillingSetupFinished() Ready!!!");
                }
                billingResponseCode = billingResult.getResponseCode();
                getGoogleBillingPlans(planIds);
            }

            public void onBillingServiceDisconnected() {
                LogUtils.LOGD(TAG, "onBillingServiceDisconnected()");
            }
        });
    }

    /**
     * Records the selected plan in Constants from the isSelected flags: the last selected plan in
     * list order wins, and both values are -1 if none is selected. Repeat users then go to login
     * and others to registration, with the program extras when a program is being bought. This
     * screen finishes, so back does not return to it.
     */
    @Override
    public void onPlanSelected(int adapterPosition, int planId, View view, ArrayList<View> arrayList, View btnPlan, String type) {

        Constants.selectedPlanId = -1;
        Constants.selectedPlanIndex = -1;
        for (int i = 0; i < plansList.size(); i++) {
            if (plansList.get(i).isSelected()) {
                Constants.selectedPlanId = plansList.get(i).getId();
                Constants.selectedPlanIndex = i;
            }
        }
        Intent intent;
        if(repeatUser){
             intent = new Intent(mContext, ActivityLogin.class);
        }else {
             intent = new Intent(mContext, ActivityRegistration.class);
        }
        intent.putExtra("FromActivity", "ActivitySubscriptionPrompt");

        if (showProgramInfo) {
            intent.putExtra("proId", proId);
            intent.putExtra("plan_type", "purchase");
        }
        startActivity(intent);
        finish();


    }


    @Override
    public void onBackPressed() {
        ActivitySubscriptionPrompt.super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }

    /**
     * Called after the SKU query, or after the retries give up, so the adapter gets the plans with
     * their SkuDetails attached, filtered for the current tab.
     */
    private void setupPaymentList() {
        Log.e("setupPaymentList", "" + planType + plansList.size());
        filter(planType, plansList);

    }

    /**
     * Hides the pager while fetching banners for locationType. Success with data fills the pager,
     * and a status other than "true" or missing data toasts the body message. Server errors 500 to
     * 504 are ignored silently; other error codes toast the error JSON message, and a parse
     * failure is only logged.
     */
    private void getOfferBanner() {
        bannerAutoPager.setVisibility(View.INVISIBLE);
        ((RestCallInterface) retrofit.create(RestCallInterface.class)).getOfferBannerImages(locationType).enqueue(new Callback<OfferBannerResp>() {
            public void onResponse(Call<OfferBannerResp> call, Response<OfferBannerResp> response) {
                if (response.isSuccessful()) {
                    LogUtils.LOGD(TAG, "Response code:" + response.code());
                    if (response.body().getStatus().toString().equals("true") && response.body().getData() != null) {
                        offerBannerList = response.body().getData();
                        setBannerImages();
                        return;
                    }
                    Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (!(response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504)) {
                    try {
                        Toast.makeText(ActivitySubscriptionPrompt.this, new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            public void onFailure(Call<OfferBannerResp> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An empty list leaves the pager invisible. One banner shows without dots. Two or more attach
     * the dots, keep up to 4 pages off screen, slow page changes by a factor of 5 and auto-scroll
     * every 3000 ms. The adapter is set again so the pager rebuilds its pages.
     */
    private void setBannerImages() {
        if (offerBannerList.size() > 0) {
            bannerAutoPager.setVisibility(View.VISIBLE);
            bannerPagerAdapter.setDataList(offerBannerList);
            bannerAutoPager.setAdapter(bannerPagerAdapter);
            if (offerBannerList.size() > 1) {
                dotsIndicator.setVisibility(View.VISIBLE);
                dotsIndicator.setViewPager(bannerAutoPager);
                bannerAutoPager.setScrollFactor(5);
                bannerAutoPager.setOffscreenPageLimit(4);
                bannerAutoPager.startAutoScroll(3000);
            } else {
                dotsIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Fills the program card, turning null text fields into empty strings. Prices use "###.##", so
     * 499.0 shows as "499" and 499.5 as "499.5". When the item price exceeds the selling price,
     * for example 999 and 799, the item price is wrapped in strike tags and both prices go into
     * the strike string resource. Otherwise only the selling price is shown, and Html.fromHtml
     * renders the tags.
     */
    private void setProgramInfo(ProgramPurchaseInfo programPurchaseInfo) {
        purchaseStatus = programPurchaseInfo.getStatus();
        purchaseCurrency = programPurchaseInfo.getCurrency();
        proName = programPurchaseInfo.getName();
        proDuration = programPurchaseInfo.getDuration();
        itemPrice = programPurchaseInfo.getItemPrice();
        sellingPrice = programPurchaseInfo.getSellingPrice();
        if (purchaseStatus == null)
            purchaseStatus = "";
        if (purchaseCurrency == null)
            purchaseCurrency = "";
        if (proName == null)
            proName = "";
        if (proDuration == null)
            proDuration = "";
        tvProTitle.setText(proName);
        tvProValidity.setText(proDuration);
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        String strItemPrice = decimalFormat.format(itemPrice);
        String strSellingPrice = decimalFormat.format(sellingPrice);
        String priceStr = "";
        if (itemPrice > sellingPrice) {
            priceStr = String.format(mContext.getString(R.string.program_sub_tag_paid_strike),
                    "<strike>" + purchaseCurrency + " " + strItemPrice + "</strike>", purchaseCurrency, strSellingPrice);
        } else
            priceStr = String.format(mContext.getString(R.string.program_sub_tag_paid),
                    purchaseCurrency, strSellingPrice);

        tvProPrice.setText(Html.fromHtml(priceStr));
    }

    /**
     * Program purchase mode shows the program card, hides the banner card and sets the purchase
     * title; showBanner below does the reverse.
     */
    private void showProgramInfo() {
        constraintProgram.setVisibility(View.VISIBLE);
        cardBanner.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.title_pro_purchase));
    }


    private void showBanner() {
        constraintProgram.setVisibility(View.GONE);
        cardBanner.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.title_pro_plans));
    }

    /**
     * Rebinds every plan card each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume==");
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the mobile number dialog once in onCreate; skip or back show it later. Back and
     * outside touches cannot close it; only No or a successful opt-in does. Tapping the country
     * code resets the search and restores the full list before opening the country sheet.
     */
    private void mobileNoPopup() {
        whatsappdialog = new Dialog(mContext);
        whatsappdialog.setContentView(R.layout.dialog_enter_mobileno);
        whatsappdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        whatsappdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        whatsappdialog.setCancelable(false);
        whatsappdialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        TextView tvNo = whatsappdialog.findViewById(R.id.tvNo);
        TextView tvYes = whatsappdialog.findViewById(R.id.tvYes);
        textViewCountryCode = whatsappdialog.findViewById(R.id.tvCountryCode);
        EditText etMobileNo = whatsappdialog.findViewById(R.id.etMobileNo);
        progressBar = whatsappdialog.findViewById(R.id.progressBar);
        textViewCountryCode.setOnClickListener(view -> {
            if (dialogCountryCode != null) {
                if (adapterCountryCode != null) {
                    editTextSearch.setText("");
                    adapterCountryCode.setCountryList(countryList);
                }
                dialogCountryCode.show();
            }
        });
        tvNo.setOnClickListener(view -> {
            whatsappdialog.dismiss();
        });
        tvYes.setOnClickListener(view -> {
            String mobileNo = etMobileNo.getText().toString();
            String code = textViewCountryCode.getText().toString();
            // Empty input, or input shorter than 5 or longer than 20 characters, is rejected with
            // a toast. Otherwise the dial code text and the number are joined, so "+91" and
            // "12345" give "+9112345", and the plus signs are removed for the send target,
            // "9112345".
            if (mobileNo.isEmpty()) {
                Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            } else if (mobileNo.length() < 5 || mobileNo.length() > 20) {
                Toast.makeText(mContext, "The mobile number must be between 5 and 15 digits", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    String fullNumber = code + mobileNo;
                    String sendTo = fullNumber.replaceAll("[+]", "");
                    optInUser(fullNumber, sendTo);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Builds the opt-in query for the full number, which is URL-encoded so "+" becomes "%2B",
     * passes it through AES.encrypt and posts it. On a "success" status it toasts the first
     * success entry, sends the message to the plus-less number and closes the dialog; any other
     * status toasts its details. The progress bar is shown before the call and hidden on every
     * response or failure.
     */
    private void optInUser(String number, String sendTo) throws Exception {
        String temp = "method=OPT_IN&format=json&password=YOUR_PASSWORD&phone_number=" + URLEncoder.encode(number, "UTF-8") + "&v=1.1&auth_scheme=plain&channel=WHATSAPP";
        String secret = AES.encrypt(temp);

        Call<WhatsAppRespoModel> call = retrofitAPI.postMobileNo("YOUR_USER_ID", secret);
        Log.e("optInUser", "retrofitAPI" + call.request());
        progressBar.setVisibility(View.VISIBLE);

        call.enqueue(new Callback<WhatsAppRespoModel>() {
            @Override
            public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    WhatsAppRespoModel whatsAppRespoModel = response.body();
                    if (whatsAppRespoModel.getStatusRespoModel().getStatus().equalsIgnoreCase("success")) {
                        Log.e("success", "retrofitAPI");
                        SuccessRespoList successRespoList = whatsAppRespoModel.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                        Toast.makeText(mContext, "" + successRespoList.getDetails(), Toast.LENGTH_SHORT).show();
                        try {
                            sendNotification(sendTo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        whatsappdialog.dismiss();

                    } else {
                        Log.e("error", "retrofitAPI");

                        String error = whatsAppRespoModel.getStatusRespoModel().getDetails();
                        Toast.makeText(mContext, "" + error, Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for any response, including unsuccessful ones that leave the dialog open
                // for another try.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<WhatsAppRespoModel> call, Throwable t) {
                Log.e("optInUser", "onFailure" + t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sends a fixed template message to the number, using the same AES.encrypt and user id scheme
     * as optInUser. A success status stores "whatsappNotify" as true in the preferences that the
     * next onCreate reads. Other statuses toast their details, and failures are only logged.
     */
    private void sendNotification(String number) throws Exception {
        String temp = "password=YOUR_PASSWORD&send_to=" + URLEncoder.encode(number, "UTF-8") + "&v=1.1&format=json&msg_type=TEXT&method=SENDMESSAGE&msg=Your+%2ASubscription+%28and+a+special+gift%29%2A+awaits.+%F0%9F%A5%B3%F0%9F%8E%81%0A%0AYou+were+this+%F0%9F%A4%8F%F0%9F%8F%BC+close%21+Make+%2A2023%2A+your+fittest+year.+Subscribe+now+to+get+an+additional+%2A5%25+OFF%2A+by+using+the+code+%2A%27SSNY5%27%2A.%0A%0A%E2%9C%85+70%2B+Goal-based+Programs+%0A%E2%9C%85+Multiple+Fat+Loss+Programs%0A%E2%9C%85+Daily+Diet+Plans+%0A%E2%9C%85+Track+Posture+with+Camera%0A%E2%9C%85+Calorie+Count+%26+Get+Scores+%0A%0ARegister+now+and+get+%2A3+Free+Trials%2A%3A+https%3A%2F%2Flinks.example%2Fapp%0A%0ATeam+Jane+Doe&isTemplate=true&footer=Swasth+Raho%2C+Mast+Raho%21";
        String secret = AES.encrypt(temp);


        Call<WhatsAppRespoModel> call = retrofitAPI.sendNotification("YOUR_USER_ID", secret);
        Log.e("sendNotification", "retrofitAPI" + call.request());
        call.enqueue(new Callback<WhatsAppRespoModel>() {
            @Override
            public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
                if (response.isSuccessful()) {

                    Log.e("sendNotification", "onResponse" + response.code());
                    Log.e("sendNotification", "onResponse" + response.body().getStatusRespoModel().toString());

                    if (response.body() != null) {
                        WhatsAppRespoModel whatsAppRespoModel = response.body();
                        if (whatsAppRespoModel.getStatusRespoModel().getStatus().equalsIgnoreCase("success")) {
                            Log.e("success", "sendNotification");
                            if (!whatsAppRespoModel.getStatusRespoModel().getDetails().isEmpty()) {
                                SuccessRespoList successRespoList = whatsAppRespoModel.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                            }
                            editor = sharedPreferences.edit();
                            editor.putBoolean("whatsappNotify", true);
                            editor.apply();

                        } else {
                            Log.e("error", "retrofitAPI");

                            String error = whatsAppRespoModel.getStatusRespoModel().getDetails();
                            Toast.makeText(mContext, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<WhatsAppRespoModel> call, Throwable t) {
                Log.e("optInUser", "onFailure" + t.getMessage());
            }
        });

    }

    /**
     * Builds a bottom sheet listing country codes with a search box. Its height is the screen
     * height less the status bar, for example 2400 - 96 = 2304 pixels, and it opens fully
     * expanded. Outside touches do not close it, but back does. Picking a row writes "+" and the
     * code into the number dialog.
     */
    private void createCountryCodeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_country_codes, null);
        dialogCountryCode = new BottomSheetDialog(mContext);
        dialogCountryCode.setContentView(view);
        dialogCountryCode.setCanceledOnTouchOutside(false);
        dialogCountryCode.setCancelable(true);
        View bottomSheet = dialogCountryCode.findViewById(R.id.bottomSheetContainer);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = windowHeight - statusBarHeight;
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        editTextSearch = view.findViewById(R.id.editTextSearch);
        imgCloseDialog = view.findViewById(R.id.imgCloseDialog);
        recyclerCountries = view.findViewById(R.id.recyclerCountries);
        recyclerCountries.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerCountries.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerCountries.setLayoutManager(mLayoutManager);
        adapterCountryCode = new AdapterCountryCode(countryList);
        adapterCountryCode.setOnCountryCodeSelectionListener(new AdapterCountryCode.CountryCodeSelectionListener() {
            @Override
            public void onCountryCodeSelected(int countryCodes, String phoneNumberLength) {
                Log.e("onCountryCodeSelected", "" + countryCodes);
                // The chosen code replaces the dial code shown in the number dialog; tvYes reads
                // this text when it builds the full number.
                textViewCountryCode.setText("+" + String.valueOf(countryCodes));
                dialogCountryCode.dismiss();
            }
        });
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCountryCode.dismiss();
            }
        });

        recyclerCountries.setAdapter(adapterCountryCode);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                LogUtils.LOGD(TAG, "afterTextChanged: " + text);
                // Each edit is handed to the adapter's Filter, including the empty string, which
                // the code field's click handler also sets before opening the sheet.
                adapterCountryCode.getFilter().filter(text);
            }
        });
    }

    /**
     * Looks up the platform dimen "status_bar_height". If the resource is not found the id is 0
     * and the method returns 0, so the sheet then takes the full screen height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Clears the list and loads country codes through ActivityMobileController, with the progress
     * indicator shown. On completion the adapter gets the list and the first country becomes the
     * default; a first entry with code 91 shows "+91". On failure the message is toasted and the
     * list stays empty.
     */
    private void getCountryList() {
        Log.e("getCountryList", "====");
        countryList.clear();
        activityMobileController.getCountryCodeList(new ActivityMobileController.CountryListListener() {
            @Override
            public void onPreCall() {
                showProgress(mContext);
            }

            @Override
            public void onCallCompleted(List<CountryCode> countryCodesList) {
                hideProgress();
                // Replaces the reference rather than copying it, so the adapter and the code
                // field's click handler both work on the fetched list.
                countryList = countryCodesList;
                Log.e("countryList", "" + countryList.size());
                if (adapterCountryCode != null) {
                    adapterCountryCode.setCountryList(countryList);
                    if (countryList.size() > 0) {
                        textViewCountryCode.setText("+" + countryList.get(0).getCode());
                        countryCode = countryList.get(0).getCode();
                    }

                }
            }

            @Override
            public void onCallFailed(int statusCode, String msg) {
                hideProgress();
                Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
