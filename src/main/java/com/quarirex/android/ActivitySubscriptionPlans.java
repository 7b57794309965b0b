/*
 * Shows the subscription and program-purchase plan screen and drives the payment paths that start
 * from it. onCreate chooses a plan tab from the subscription status and launch extras, replays
 * stored pending transactions, and loads plans from the server. filter then narrows the plans into
 * the adapter, and getGoogleBillingPlans attaches Play Billing prices to them. Picking a plan
 * opens checkout; results return through onNewIntent, onActivityResult, onPurchasesUpdated or the
 * pending-transaction callback, and a success ends in routing by profile status and repeat-user
 * state. Instance fields such as planType, plansList, country, showProgramInfo and the gPlay
 * values are shared across these callbacks, and static Constants carry the selected plan and the
 * content to open next.
 */
package com.quarirex.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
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
import com.quarirex.android.models.NutritionPlan.DietPlanImageResp;
import com.quarirex.android.models.inapp_billing.InAppBillingResp;
import com.quarirex.android.models.login.CountryCode;
import com.quarirex.android.models.offerBanner.OfferBannerData;
import com.quarirex.android.models.offerBanner.OfferBannerResp;
import com.quarirex.android.models.promo_codes.FreeUpcDeepLinkResp;
import com.quarirex.android.models.promo_codes.PromoCodeData;
import com.quarirex.android.models.promo_codes.PromoCodeFreePeriodSubscription;
import com.quarirex.android.models.promo_codes.PromoCodeResp;
import com.quarirex.android.models.subscriptions.BillingInfo;
import com.quarirex.android.models.subscriptions.BillingResp;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance receives four kinds of callback: plan-card choices from
 * AdapterSubscriptionPlanList, clicks from the views registered at the end of onCreate, Play
 * Billing purchase updates from the BillingClient built with this as listener, and
 * pending-transaction results from each AsyncTaskTransactionCallback started in
 * checkPendingTransaction. All of them run against the same instance fields, so a value such as
 * planType or gPlayPrice set by one callback is what a later callback reads.
 */
public class ActivitySubscriptionPlans extends BaseActivity implements
        AdapterSubscriptionPlanList.OnPlanSelectionListener, View.OnClickListener,
        PurchasesUpdatedListener, AsyncTaskTransactionCallback.DataTransactionCallback {

    public static final int LOOPS = 1000;
    public static int count = 10;
    public static int FIRST_PAGE = 10;
    /**
     * Evaluated per instance, so the tag is the runtime simple class name with "T" appended, for
     * example "ActivitySubscriptionPlansT"; every LogUtils and Log call here that passes TAG uses
     * it.
     */
    private final String TAG = getClass().getSimpleName() + "T";
    public ViewPager pager;
    /**
     * The two tab labels. A tap sets planType to an AI-side value or to "regular", swaps their
     * background and text colours so the tapped one shows accent colour, and re-runs filter over
     * plansList.
     */
    private TextView tvAiPlan, tvRgPlan;
    private LinearLayout tab_linear;
    private TextView tvTermsCon, tvPrivacyPolicy, tvTerms, tvTitle, tvSkip, tvProTitle, tvProValidity, tvProPrice;
    private ImageView imgBack;
    private RecyclerView rvSubPlan;
    RelativeLayout staticBanner;

    private AdapterCountryCode adapterCountryCode;
    private BottomSheetDialog dialogCountryCode;
    private EditText editTextSearch;
    private ImageView imgCloseDialog;
    private RecyclerView recyclerCountries;
    private TextView textViewCountryCode;
    /**
     * Starts empty and is replaced wholesale by the list that getCountryList receives. The country
     * dialog re-binds it to its adapter each time it opens, so a search left in the box is cleared
     * before the full list shows again.
     */
    private List<CountryCode> countryList = new ArrayList<>();
    /**
     * Defaults to 91 and is overwritten with the code of the first country once the list loads.
     * The mobile-number dialog reads the code from textViewCountryCode instead, through a local
     * variable of the same name that hides this field.
     */
    private int countryCode = 91;

    private AdapterSubscriptionPlanList adapter;
    /**
     * Holds the full plan list from the server. Items carry the selected flag and the attached
     * SkuDetails that onPlanSelected and the "googlePlay" result read. The adapter gets filtered
     * sublists of these same objects, so flags set on an item show up in both.
     */
    private ArrayList<SubscriptionPlan> plansList = new ArrayList<>();
    private ArrayList<SkuDetails> plansSkuList = new ArrayList<>();
    private ConstraintLayout constraintProgram;
    private int tempNum = 0;

    private SharedPreferences sp;
    /**
     * True only when the stored "firstTime" flag was missing or true when this screen was created,
     * because onCreate writes false right after reading it. onBackPressed asks for exit
     * confirmation only while this is true and fromActivity is "registration".
     */
    private boolean firstTime = true;
    private boolean repeatUser = false;
    private ActivityMobileController activityMobileController;
    /**
     * Runs after acknowledgePurchase completes and sends the stored Play price, currency and
     * purchase JSON to the server whatever the billingResult code is. Validation therefore still
     * happens when the acknowledgement reports an error; the code is only logged.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
            new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    validatePurchase(gPlayPrice, gPlayCurrency, gPlayData);
                    LogUtils.LOGD(TAG, "onAcknowledgePurchaseResponse() : billingResult :" + billingResult.getResponseCode());
                }
            };
    DisplayMetrics displayMetrics;
    float dpWidth;
    /**
     * Used in onActivityResult both as the result code to look for after request code 1 and as the
     * result passed on to this screen's own caller before finishing.
     */
    private int RES_SUB_PAY = 100;
    private int REQ_CODE_UPI = 101;
    /**
     * Built once by mobileNoPopup during onCreate and shown again on each back or skip tap that
     * finds no stored mobile number.
     */
    private Dialog whatsappdialog;

    private Context mContext;
    private String fromActivity = "";
    private String country = "";
    private String PAYMENT_CURRENCY = "", PAYMENT_PRICE = "", PAYMENT_ID = "";
    private String subsriptionMsg = "";
    /**
     * Set only when the screen is started with FromActivity "ManualPayment". A non-empty value
     * makes onCreate open that URL at once, and it makes onNewIntent finish the screen on success
     * instead of routing onward, after which it is cleared.
     */
    private String payUrl = "";
    private String userMobileNo = "";
    /**
     * gPlayPrice and gPlayCurrency are filled by launchBillingFlow, and gPlayData by
     * handlePurchase. validatePurchase reads all three together, so price and currency are still
     * empty if a purchase arrives without an earlier launchBillingFlow call in this instance.
     */
    private String gPlayPrice = "", gPlayCurrency = "", gPlayData = "";
    private boolean isFromPurchaseHistory = false;
    /**
     * One counter is shared by getGoogleBillingPlans and payWithGooglePlay and is reset only in
     * onCreate. Reconnects made for loading plans therefore use up the five that payment can still
     * make, and the sixth not-ready call in total gives up.
     */
    private int myBillingClientRetryCount = 0;
    private Retrofit retrofit;
    /**
     * isSkipClick turns true after the first back or skip tap has prompted for the mobile number;
     * the next tap then leaves. isNotify is read from preferences once in onCreate, so a
     * notification sent during this visit takes effect only when the screen is created again.
     */
    private boolean isSkipClick = false, isNotify;
    private boolean isBackClick = false;
    private boolean isUp = false;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, used by onClick to drop
     * taps that come within one second.
     */
    private long mLastClickTime = 0;
    int proStatus;

    private ProgressDialog progressDialog;
    /**
     * Response code of the last setup that finished on the reconnect path of
     * getGoogleBillingPlans, which picks the toast shown once retries run out. It stays 0 if no
     * reconnect finished, and that case shows the generic "Client Unavailable" toast.
     */
    private int billingResponseCode = 0;

    private BillingClient myBillingClient;
    Dialog dialog;
    private String locationType = "";
    /**
     * Serves two roles at once: the request code used when opening checkout for a deep-linked free
     * subscription, and the result code that checkout returns to make this screen go back.
     */
    public static final int REQUEST_CODE_USER_SUBS_ONBACK = 35;
    private String userSubsId;
    private String proId = "";
    /**
     * Filter key: "regular", "ai", "eb" or "sp". It can also hold the raw plan_type extra, for
     * example "purchase" when no branch in onCreate overrides it; filter finds no plans for such a
     * value, so the adapter keeps whatever data it already had.
     */
    private String planType = "regular";
    private String purchaseStatus = "", purchaseCurrency = "", proName = "", proDuration = "";
    private double itemPrice = 0, sellingPrice = 0;
    private TextView tv2;
    /**
     * Program-purchase mode. It is set from plan_type "purchase" in onCreate and onNewIntent, and
     * setProgramInfo clears it when the item price is 0. It decides which pending transactions are
     * replayed, which section is visible and where some success paths lead.
     */
    private boolean showProgramInfo = false;
    private String parent = "";
    /**
     * Read from MyApplication once during onCreate and compared with "Active" or "Inactive"
     * ignoring case. Success paths that set the application status to Active do not update this
     * copy.
     */
    private String subscriptionStatus = "";
    private String commingFrom = "";
    
//    coupon banner
    private ConstraintLayout cardCoupon;
    private CardView cardBanner;
//    Offers
    private AutoScrollViewPager bannerAutoPager;
    private HomeDotsIndicator dotsIndicator;
    /**
     * Replaced by the list in the getOfferBanner response, and then handed to bannerPagerAdapter
     * by setBannerImages.
     */
    private ArrayList<OfferBannerData> offerBannerList;
    private BannerAutoPagerAdapter bannerPagerAdapter;
    private ConstraintLayout newCouponCard;
    private ProgressBar progressBar;
    private TextView tvAlreadyMember;
    private ConstraintLayout constraintMain;
    private SkeletonScreen skeletonScreen;
    private DatabaseHelper dbHandler;
    /**
     * userStatus only decides whether the mobile number is loaded. unameStr is column 1 of the
     * first login row and is put in front of the terms text.
     */
    private String userStatus = "", unameStr = "";
    /**
     * A second Retrofit client, based at api_base_url plus "whatsapp/" with a lenient Gson
     * converter, used by optInUser and sendNotification; every other request goes through the
     * shared retrofit client.
     */
    private RetrofitAPI retrofitAPI;
    private SwipeRefreshLayout swipeRefresh;
    private TextView tvDescription;
    private TextView tvTitleInfo;
    private TextView tvUserName;

    /**
     * The AI_SHARED_PREF file, which holds the "whatsappNotify" flag. It is a different file from
     * sp, which holds the launch flags.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Set by onPlanSelected and passed both to checkout and to validatePurchase; it stays "false"
     * until a plan card is chosen in this instance.
     */
    private String isAiPlan = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        mContext = this;
        // The shared client for every server call except the two messaging calls.
        // ActivityMobileController is built from it as well.
        retrofit = RetrofitUtils.getRetrofit(mContext);
        progressDialog = new ProgressDialog(this);
        Log.e("ActivitySscriptionPlan", "");
        Log.e("onCreate", "===");
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, MODE_PRIVATE);

        // An empty value means normal mode. A non-empty one means deep-link mode: checkout for
        // that subscription opens at once and the plan list is not loaded.
        if (getIntent().hasExtra("userSubsId")) {
            userSubsId = getIntent().getStringExtra("userSubsId");
        } else {
            userSubsId = "";
        }
        if (isOnline(this)) {
            if (userSubsId != null && !userSubsId.isEmpty()) {
                // The plan response has not arrived yet, so country is still empty and
                // redirectCheckoutDeepLinkFAUPC picks price and country from the gateway field
                // instead.
                redirectCheckoutDeepLinkFAUPC(userSubsId);
            }
        }

        dbHandler = DatabaseHelper.getInstance(mContext);
        // When the user status is empty, userMobileNo stays "" and back or skip then shows the
        // mobile-number dialog rather than opting in a stored number.
        userStatus = dbHandler.getUserStatus();
        if (!userStatus.isEmpty()) {
            userMobileNo = dbHandler.getMobileNumber();
        }

        rvSubPlan = findViewById(R.id.rvSubPlan);
        tvSkip = findViewById(R.id.tvSkip);
        tvTitle = findViewById(R.id.tvTitle);
        imgBack = findViewById(R.id.imgBack);
        constraintMain = findViewById(R.id.constraintMain);
        subscriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();

        sp = getApplicationContext().getSharedPreferences("shared_pref_app_launch", Context.MODE_PRIVATE);
        // firstTime and repeatUser are read before false is stored, so only this creation sees the
        // old value; the skip handler stores false again later.
        firstTime = sp.getBoolean("firstTime", true);
        repeatUser = sp.getBoolean("repeat_user", false);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("firstTime", false);
        e.apply();
        tvAiPlan = findViewById(R.id.tvAiPlan);
        tvRgPlan = findViewById(R.id.tvRgPlan);
        tab_linear = findViewById(R.id.tab_linear);
        staticBanner = findViewById(R.id.staticBanner);
        // planType is chosen in this order: the plan_type extra; if that is null, the subscription
        // status; then a parentActivity of "freeDialog", "home" or null overrides it. For example,
        // "freeDialog" with an empty status gives "eb", and "home" with "Active" gives "sp". Any
        // other parentActivity keeps the earlier value.
        commingFrom = getIntent().getStringExtra("parentActivity");
        planType = getIntent().getStringExtra("plan_type");
        // With no plan_type extra, an Active subscription gives "sp" and the AI tab is given
        // MATCH_PARENT width and height. Any other status gives "ai", with the regular tab drawn
        // in its unselected style.
        if(planType==null){
            if (subscriptionStatus.equalsIgnoreCase("Active")) {
                planType = "sp";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                        LinearLayout.LayoutParams.MATCH_PARENT  // This will define text view height
                );
                tvAiPlan.setLayoutParams(parameter);
            } else {
                planType = "ai";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }
        Log.e("commingFrom", "" + commingFrom);
        if (commingFrom!=null) {
            if (commingFrom.equalsIgnoreCase("freeDialog")) {
                Log.e("commingFrom", "" + commingFrom);
                // Here an empty or "Inactive" status means the early-bird filter "eb", "Active"
                // means the special-discount filter "sp", and any other status text falls back to
                // "ai".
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
                    LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                            LinearLayout.LayoutParams.MATCH_PARENT  // This will define text view height
                    );
                    tvAiPlan.setLayoutParams(parameter);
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
                    tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                    LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                            LinearLayout.LayoutParams.MATCH_PARENT  // This will define text view height
                    );
                    tvAiPlan.setLayoutParams(parameter);
                } else {
                    planType = "ai";
                    tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                    tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                    tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        }else{
            if (subscriptionStatus.equalsIgnoreCase("Active")) {
                planType = "sp";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                        LinearLayout.LayoutParams.MATCH_PARENT  // This will define text view height
                );
                tvAiPlan.setLayoutParams(parameter);
            } else {
                planType = "ai";
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }
        // Recomputes the AI-side planType with the same rules onCreate used, so the result is
        // "eb", "sp" or "ai" rather than one fixed key. When parentActivity is some other non-null
        // value, no branch runs and planType keeps its value; tapping AI after regular then leaves
        // the "regular" filter in place.
        tvAiPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commingFrom!=null) {
                    if(commingFrom.equalsIgnoreCase("freeDialog")){

                        if (subscriptionStatus.isEmpty() || subscriptionStatus.equalsIgnoreCase("Inactive")) {
                            planType = "eb";
                        }else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                            planType = "sp";
                            LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                                    LinearLayout.LayoutParams.MATCH_PARENT  // This will define text view height
                            );
                            tvAiPlan.setLayoutParams(parameter);
                        } else {
                            planType = "ai";
                        }

                    }else if(commingFrom.equalsIgnoreCase("home")){
                        if (subscriptionStatus.equalsIgnoreCase("Active")) {
                            planType = "sp";
                            LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                                    LinearLayout.LayoutParams.MATCH_PARENT  // This will define text view height
                            );
                            tvAiPlan.setLayoutParams(parameter);
                        } else {
                            planType = "ai";
                        }
                    }
                }else{
                    if (subscriptionStatus.equalsIgnoreCase("Active")) {
                        planType = "sp";
                        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, // This will define text view width
                                LinearLayout.LayoutParams.MATCH_PARENT  // This will define text view height
                        );
                        tvAiPlan.setLayoutParams(parameter);
                    } else {
                        planType = "ai";
                    }
                }
                tvAiPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setTextColor(getResources().getColor(R.color.white));
                tvRgPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_right_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.colorAccent));
                Log.e("filter","ai"+planType);
                // filter already refreshes the adapter when it finds matches; this extra notify
                // refreshes it even when filter found none and left the old data bound.
                filter(planType, plansList);
                adapter.notifyDataSetChanged();
            }
        });

        tvRgPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The regular tab always uses the same key whatever the status or parentActivity,
                 // and it restores the left tab to its unselected drawable.
                 planType = "regular";
                tvRgPlan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAiPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_left_white));
                tvRgPlan.setTextColor(getResources().getColor(R.color.white));
                tvAiPlan.setTextColor(getResources().getColor(R.color.colorAccent));
                filter(planType, plansList);
                Log.e("filter","ai"+planType);
                adapter.notifyDataSetChanged();
            }
        });
        displayMetrics = mContext.getResources().getDisplayMetrics();
        int dpHeight = displayMetrics.heightPixels;
        // Holds widthPixels, in pixels, and is passed to the plan adapter.
        dpWidth = displayMetrics.widthPixels;

        // Built around the still-empty plansList with the chosen planType; filter later swaps the
        // adapter's data through setData once plans load.
        adapter = new AdapterSubscriptionPlanList(mContext, plansList, dpWidth,planType);
        rvSubPlan.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivitySubscriptionPlans.this, RecyclerView.HORIZONTAL, false);

        rvSubPlan.setLayoutManager(layoutManager);
        rvSubPlan.setAdapter(adapter);
        // Card taps arrive in onPlanSelected through this listener.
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

        tvAlreadyMember.setVisibility(View.GONE);
        offerBannerList = new ArrayList<>();
        bannerAutoPager = findViewById(R.id.bannerAutoPager);
        dotsIndicator = findViewById(R.id.dotsIndicator);
        bannerPagerAdapter = new BannerAutoPagerAdapter(mContext, offerBannerList);
        bannerAutoPager.setAdapter(bannerPagerAdapter);
        // In the skip routing, any value other than 1 sends a non-repeat user to
        // ActivityCreateProfile rather than to ActivityHome.
        proStatus = ((MyApplication) getApplication()).getProfileStatus();

        // Centres tvSkip between the parent's start and end edges with a 20 px end margin and pins
        // it to the parent's bottom; ConstraintSet margins are in pixels.
        ConstraintSet constraintSet1 = new ConstraintSet();
        constraintSet1.clone(constraintMain);
        constraintSet1.connect(R.id.tvSkip, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        constraintSet1.connect(R.id.tvSkip, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 20);
        constraintSet1.connect(R.id.tvSkip, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet1.applyTo(constraintMain);

        if (getIntent().hasExtra("FromActivity")) {
            fromActivity = getIntent().getStringExtra("FromActivity");
            // "registration" shows the skip button; "ManualPayment" stores the URL to open;
            // "purchaseHistory" enables the no-longer-available toast in setProgramInfo.
            if (fromActivity.equalsIgnoreCase("registration")) {
                tvSkip.setVisibility(View.VISIBLE);
            } else if (fromActivity.equalsIgnoreCase("ManualPayment")) {
                payUrl = getIntent().getStringExtra("payUrl");
            } else if (fromActivity.equalsIgnoreCase("purchaseHistory")) {
                isFromPurchaseHistory = true;
            }
        }
        // showProgramInfo has to be set here, before checkPendingTransaction runs below, because
        // it decides which stored transactions belong to this screen.
        if (getIntent().hasExtra("plan_type")) {
            if (getIntent().getStringExtra("plan_type") != null && getIntent().getStringExtra("plan_type").equalsIgnoreCase("purchase")) {
                proId = getIntent().getStringExtra("proId");
                showProgramInfo = true;
            } else {
                showProgramInfo = false;
            }

        } else {
            showProgramInfo = false;
        }
        PAYMENT_CURRENCY = "";
        PAYMENT_PRICE = "";
        PAYMENT_ID = "";
        gPlayPrice = "";
        gPlayCurrency = "";
        gPlayData = "";
        myBillingClientRetryCount = 0;
        // enablePendingPurchases is required by this Play Billing API before build. Passing this
        // as the listener sends every purchase result to onPurchasesUpdated.
        myBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // This first connection only logs its result. Later queries check isReady and reconnect on
        // their own when the client is not ready.
        myBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.LOGD(TAG, "onBillingSetupFinished() " + myBillingClientRetryCount + " response code:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    LogUtils.LOGD(TAG, "onBillingSetupFinished() Ready!!!");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.LOGD(TAG, "onBillingServiceDisconnected()");
            }
        });
        // moveToFirst runs once and moveToNext only after the loop, so every pass reads the same
        // row; unameStr ends up as column 1 of the first login row. Errors are printed and
        // ignored, and the cursor is closed in either case.
        Cursor c = dbHandler.getLoginData();
        if (c.getCount() >= 1) {
            c.moveToFirst();
            try {
                for (int i = 0; i < c.getCount(); i++) {
                    unameStr = c.getString(1);
                }
                c.moveToNext();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        c.close();
        
        // The order matters: mobileNoPopup creates textViewCountryCode and createCountryCodeDialog
        // creates the country adapter, and the getCountryList callback writes to both.
        mobileNoPopup();
        isNotify = sharedPreferences.getBoolean("whatsappNotify", false);
        // Needs retrofit, which was created at the top of onCreate, and has to exist before
        // getCountryList uses it.
        activityMobileController = new ActivityMobileController(retrofit);
        createCountryCodeDialog();
        getCountryList();
        Gson gson = new GsonBuilder().setLenient().create();
        retrofitAPI = new Retrofit.Builder().baseUrl(getString(R.string.api_base_url) + "whatsapp/").addConverterFactory(GsonConverterFactory.create(gson)).build().create(RetrofitAPI.class);

        // Online: replay the pending transactions, load plans unless in deep-link mode, and open a
        // manual payment URL if one was given. Offline, only the no-internet message is shown and
        // none of these happen.
        if (isOnline(mContext)) {
            checkPendingTransaction();
            if(userSubsId.isEmpty()){
                getSubscriptionPlans();
            }
            if(!payUrl.isEmpty()){
                callPayment(payUrl);
            }
        } else {
            Utils.showNoInternetMsg(mContext);
        }

        tvTermsCon.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        cardCoupon.setOnClickListener(this);
        tvProPrice.setOnClickListener(this);

    }

    /**
     * Fetches the free-period subscription for userSubsId and opens ActivityCheckout prefilled
     * with its plan, promo code and offer details. When country is still empty, a "Local" gateway
     * means INR price with country "India" and any other gateway means USD with "Other". Once
     * country is known, "India" selects the INR price and any other country the USD price, and the
     * country is passed through unchanged.
     */
    public void redirectCheckoutDeepLinkFAUPC(String userSubsId) {
        Log.e("rectCheckoutpLinkFAUPC", "userSubsId");
        showProgressDialog("Loading");

        retrofit.create(RestCallInterface.class).freeUpcDeepLinkPromoCodeData(userSubsId).enqueue(new Callback<FreeUpcDeepLinkResp>() {
            @Override
            public void onResponse(Call<FreeUpcDeepLinkResp> call, Response<FreeUpcDeepLinkResp> response) {
                Log.e("rectCheckoutpLinkFAUPC", "onResponse" + (response.body() != null ? response.body().getMessage() : ""));
                // The dialog is hidden on every response, successful or not, before the body is
                // examined.
                hideProgressDialog();

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        PromoCodeFreePeriodSubscription freePeriodSubscription = response.body().getFreePeriodSubscription();
                        // A false free-period status or a false top-level status shows the server
                        // message and opens nothing.
                        if (freePeriodSubscription.isStatus()) {
                            Intent intent = new Intent(ActivitySubscriptionPlans.this, ActivityCheckout.class);
                            if (country.isEmpty()) {
                                if (freePeriodSubscription.getGateway().equalsIgnoreCase("Local")) {
                                    intent.putExtra("planPrice", freePeriodSubscription.getPriceInr());
                                    intent.putExtra("country", "India");
                                } else {
                                    intent.putExtra("planPrice", freePeriodSubscription.getPriceUSD());
                                    intent.putExtra("country", "Other");
                                }
                            } else {
                                if (country.equalsIgnoreCase("India")) {
                                    intent.putExtra("planPrice", freePeriodSubscription.getPriceInr());
                                } else {
                                    intent.putExtra("planPrice", freePeriodSubscription.getPriceUSD());
                                }
                                intent.putExtra("country", country);
                            }

                            intent.putExtra("planTitle", freePeriodSubscription.getPlanTitle());
                            intent.putExtra("planVendor", freePeriodSubscription.getPaymentVendor());
                            intent.putExtra("couponVendor", freePeriodSubscription.getPaymentVendor());
                            intent.putExtra("planId", freePeriodSubscription.getSubscriptionId());

                            intent.putExtra("promocodeText", freePeriodSubscription.getOfferText());
                            intent.putExtra("promocodeTerms", freePeriodSubscription.getOfferTerms());
                            intent.putExtra("promocode", freePeriodSubscription.getUpcPromoCode());
                            intent.putExtra("promocodeLogo", freePeriodSubscription.getOfferLogo());
                            intent.putExtra("userSubsId", freePeriodSubscription.getUserSubsId());
                            intent.putExtra("FAUPC", true);
                            // hideAutomated is added only after at least one completed cycle; for
                            // example 0 cycles leaves it out and 2 cycles sets it to true.
                            if (freePeriodSubscription.getCyclesCompleted()>=1){
                                intent.putExtra("hideAutomated", true);
                            }
                            // Checkout can answer with the same code, which onActivityResult turns
                            // into a back press.
                            startActivityForResult(intent, REQUEST_CODE_USER_SUBS_ONBACK);
                        } else {
                            Log.e("redirectCheckoutDee", "" + response.body().getMessage());
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.e("redirectCheckoutDee", "" + response.body().getMessage());
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // The error body is expected to be JSON with a "message" field; if it cannot
                    // be read or parsed, the exception text is shown instead.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<FreeUpcDeepLinkResp> call, Throwable t) {
                t.printStackTrace();
                Log.e("rectCheckoutpLinkFAUPC", "fail" + t.getMessage());
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Makes the view visible, then moves it from one view-height below its place back into place
     * over 300 ms. For a 200 px view it starts 200 px lower. fillAfter keeps the final position.
     */
    public void slideUp(View view){
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Hides the view first, then plays a 300 ms move from its place down by its own height,
     * keeping the end position.
     */
    public void slideDown(View view){
        view.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Replays each locally stored payment transaction that belongs to the current mode through an
     * AsyncTaskTransactionCallback; each task reports back to onTransactionPendingStatus with its
     * row id. Does nothing offline or when no rows are stored.
     */
    public void checkPendingTransaction() {
        if (isOnline(this)) {
            DatabaseHelper dbHandler = DatabaseHelper.getInstance(this);
            String userToken = dbHandler.getTokan();

            ArrayList<HashMap<String, String>> dataList = dbHandler.getTransactionData();

            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    HashMap<String, String> data = dataList.get(i);

                    // Each row is a map with keys id, vendor, vendorType, data, url, type and
                    // proId. The id has to parse as an int because it is used later to delete the
                    // row.
                    int transactionDataId = Integer.parseInt(data.get("id"));
                    String vendor = data.get("vendor");
                    String vendorType = data.get("vendorType");
                    String jsonData = data.get("data");
                    String jsonUrl = data.get("url");
                    String phonePeType = data.get("type");
                    String dataProId = data.get("proId");

                    if (dataProId == null) {
                        dataProId = "";
                    }

                    LogUtils.LOGD("checkPendingTransaction", "Data: " + transactionDataId + " data: " + jsonData);

                    // In program mode only rows whose proId equals this screen's proId, ignoring
                    // case, are replayed; otherwise only rows without a proId are. For example,
                    // with proId "12" a row tagged "12" runs and an untagged row is skipped; in
                    // plan mode the reverse holds.
                    if (showProgramInfo && !dataProId.isEmpty() && dataProId.equalsIgnoreCase(proId)) {
                        new AsyncTaskTransactionCallback(transactionDataId, vendor, vendorType, jsonData, jsonUrl, phonePeType, userToken, this).execute();
                    } else if (!showProgramInfo && dataProId.isEmpty()) {
                        new AsyncTaskTransactionCallback(transactionDataId, vendor, vendorType, jsonData, jsonUrl, phonePeType, userToken, this).execute();
                    }
                }
            }
        }
    }

    /**
     * Uses a non-cancelable spinner, so the user cannot dismiss it while the deep-link request is
     * running.
     */
    private void showProgressDialog(String message) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Dismisses only while the dialog is showing, so extra calls change nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles one replayed transaction. The plan list and program price are made unclickable first
     * and become clickable again only when a non-empty response arrives, so an empty response
     * leaves them disabled.
     */
    @Override
    public void onTransactionPendingStatus(int dataId, String response, String vendorType) {
        rvSubPlan.setClickable(false);
        tvProPrice.setClickable(false);
        hideProgress();

        if (response == null || response.isEmpty()) {

        } else {
            rvSubPlan.setClickable(true);
            tvProPrice.setClickable(true);

            try {
                // The outer object carries an int "code" and a "response" string that is itself
                // JSON, so it is parsed a second time below.
                JSONObject obj = new JSONObject(response);
                int respCode = obj.getInt("code");
                String respose = obj.getString("response");

                if (respCode == 200 && !respose.isEmpty()) {
                    DatabaseHelper dbHandler = DatabaseHelper.getInstance(this);
                    // The stored row is deleted before the inner JSON is read, so it is not
                    // replayed again even if parsing fails later.
                    dbHandler.deleteTransaction(dataId);

                    JSONObject respObject = new JSONObject(respose);
                    boolean status = respObject.getBoolean("status");
                    String message = respObject.getString("message");
                    String subsStatus = respObject.getString("subscription_status");

                    if (message == null) {
                        message = "";
                    }

                    if (subsStatus == null) {
                        subsStatus = "";
                    }
                    if (status) {
                        JSONObject objData = respObject.getJSONObject("data");
                        // getJSONObject throws when "data" is missing; the JSONException is caught
                        // below, so nothing is shown in that case.
                        if (objData != null && objData.has("final_status")) {
                            String finalStatus = objData.getString("final_status");
                            // "PENDING" sends the user to purchase history and closes this screen;
                            // "SUCCESS" goes through the success intent; any other final status
                            // only shows the server message.
                            if (finalStatus.equalsIgnoreCase("PENDING")) {

                                Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(this, PurchaseHistoryListActivity.class);
                                startActivity(intent);
                                finish();

                            } else if (finalStatus.equalsIgnoreCase("SUCCESS")) {
                                // A vendorType of "purchase" marks a program purchase, so the
                                // success intent carries plan_type "purchase".
                                amazonReVerification(message, subsStatus, "amazonPay", vendorType.equalsIgnoreCase("purchase"));
                            } else {
                                Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();

                            }

                        }
                    } else {
                        Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // Any code other than 200, or an empty inner response, shows the delay message
                    // and closes the screen; the stored row is kept for a later replay.
                    Toast.makeText(this, "Your purchase verification is taking some time, please check back later", Toast.LENGTH_LONG).show();
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a success intent aimed at this activity and both starts it with CLEAR_TOP and passes
     * it straight to onNewIntent, so the success handling runs at once in this instance. With
     * "amazonPay", the paymentType switch in onNewIntent takes its default branch and marks the
     * subscription Active. The "re_verification" extra makes repeat users in program mode simply
     * finish.
     */
    private void amazonReVerification(String message, String subStatus, String paymentType, boolean isPurchase) {
        Intent i = new Intent(this, ActivitySubscriptionPlans.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        i.putExtra("Result", "success");
        i.putExtra("Message", message);
        i.putExtra("subStatus", subStatus);
        i.putExtra("re_verification", "re_verification");

        if (paymentType.equalsIgnoreCase("amazonPay")) {
            i.putExtra("paymentType", "amazonPay");
        } else if (paymentType.equalsIgnoreCase("freecharge")) {
            i.putExtra("paymentType", "freecharge");
        }

        if (isPurchase) {
            i.putExtra("plan_type", "purchase");
        } else {
            i.putExtra("plan_type", "");
        }

        startActivity(i);
        onNewIntent(i);
    }

    /**
     * Loads plans for the current proId and sets up the whole screen from the reply: country and
     * location type, the program section or the banners, the terms text, the preselected plan, the
     * filtered list and finally the Play Billing prices. An error code of 422 also goes back.
     */
    private void getSubscriptionPlans() {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class).getSubscriptionPlans("a", proId).enqueue(new Callback<SubscriptionResp>() {
            @Override
            public void onResponse(Call<SubscriptionResp> call, Response<SubscriptionResp> response) {
                hideProgress();
                if (response.isSuccessful() && response.body().getSubscriptionInfo() != null) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getSubscriptionInfo() != null) {

                        // The main layout stays invisible until the branches below decide whether
                        // this screen should show at all.
                        constraintMain.setVisibility(View.INVISIBLE);
                        country = "" + response.body().getSubscriptionInfo().getCountry();

                        String umsId= response.body().getSubscriptionInfo().getUserSubsId();
                        // Program purchase option should only be shown when status is not active.
                        if (response.body().getSubscriptionInfo().getProgramPurchaseInfo() != null) {
                            purchaseStatus = response.body().getSubscriptionInfo().getProgramPurchaseInfo().getStatus();
                            if (purchaseStatus == null) {
                                purchaseStatus = "";
                            }
                            // An Active program purchase skips the rest of the setup:
                            // navigateToActivity opens the target content and finishes this
                            // screen.
                            if (purchaseStatus.equalsIgnoreCase("Active")) {
                                navigateToActivity();
                                return;
                            } else {
                                constraintMain.setVisibility(View.VISIBLE);
                                // setProgramInfo can clear showProgramInfo when the item price is
                                // 0, and that value is read further down, so this call must come
                                // before the visibility choice.
                                setProgramInfo(response.body().getSubscriptionInfo().getProgramPurchaseInfo());
                            }
                        } else {
                            constraintMain.setVisibility(View.VISIBLE);
                            constraintProgram.setVisibility(View.GONE);
                        }

                        // A pending free-period subscription id hides the screen again and opens
                        // its checkout, even after the program branch above made it visible.
                        if(umsId!=null && !umsId.isEmpty()){
                            constraintMain.setVisibility(View.INVISIBLE);
                            redirectCheckoutDeepLinkFAUPC(umsId);
                        }

                        // locationType feeds getOfferBanner, which runs later in this same
                        // callback.
                        if (country.equalsIgnoreCase("India")) {
                            locationType = "Domestic";
                        } else {
                            locationType = "International";
                        }

                        cardCoupon.setVisibility(View.VISIBLE);
                        String term = "" + response.body().getSubscriptionInfo().getTerms();
                        Log.e("uname", "" + unameStr);
                        // The user name is put in front of the terms unless it is empty or the
                        // text "null".
                        if (unameStr.isEmpty() || unameStr.equals("null")) {
                            tvTerms.setText(term);
                        } else {
                            tvTerms.setText(unameStr + " " + term);
                        }
                        response.body().getSubscriptionInfo().getIntro();
                        int selectedPlanIndex = Constants.selectedPlanIndex;
                        int selectedPlanId = Constants.selectedPlanId;
                        String selectedPlanType = Constants.selectedPlanType;
                        plansList = (ArrayList<SubscriptionPlan>) response.body().getSubscriptionInfo().getSubscriptionPlan();
                        Log.e("plansList", "plan" + plansList.size());
                        filter(planType,plansList);
                        List<String> gPlanIds = new ArrayList<>();
                        for (int i = 0; i < plansList.size(); i++) {
                            LogUtils.LOGD(TAG, "GProduct: " + plansList.get(i).getGoogleProductId());
                            if (plansList.get(i).getGoogleProductId() != null && !plansList.get(i).getGoogleProductId().isEmpty()) {
                                gPlanIds.add(plansList.get(i).getGoogleProductId());
                            }
                        }
                        int size = plansList.size();
                        // Selection is restored only when the stored index fits the list size; the
                        // plan is then matched by id, not by position. For example, index 1 with
                        // id 7 on a three-plan list flags the plan whose id is 7 and builds the
                        // subscribe prompt from its title.
                        if (selectedPlanIndex != -1 && selectedPlanIndex < plansList.size()) {
                            for (int i = 0; i < plansList.size(); i++) {
                                if (plansList.get(i).getId() == selectedPlanId) {
                                    plansList.get(i).setSelected(true);
                                    subsriptionMsg = "Would you like to subscribe to " + plansList.get(i).getTitle() + "?";
                                    break;
                                }
                            }

                        }

                        if(showProgramInfo) {
                            showProgramInfoVisibility();
                        } else {
                            showBanner();
                        }

                        // Banners are chosen only outside program mode: an Active subscription
                        // shows the static banner, anything else fetches the offer carousel.
                        if (plansList.size() > 0) {
                            if(!showProgramInfo) {
                                //Program is not enabled
                                if(subscriptionStatus.equalsIgnoreCase("Active")){
                                    staticBanner.setVisibility(View.VISIBLE);
                                    bannerAutoPager.setVisibility(View.GONE);
                                } else {
                                    getOfferBanner();
                                    staticBanner.setVisibility(View.GONE);
                                    bannerAutoPager.setVisibility(View.VISIBLE);
                                }

                            }

                            // Plans without a Google product id are left out of the query. When
                            // none have one, getGoogleBillingPlans returns at once and
                            // setupPaymentList does not run.
                            getGoogleBillingPlans(gPlanIds);
                        }

                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        int errorCode = jObjError.getInt("code");
                        // 422 takes the back-press path, including the registration exit prompt,
                        // and the server message is shown as well.
                        if (errorCode == 422) {
                            onBackPressed();
                        }
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SubscriptionResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Drops a tap that comes less than 1000 ms after the last accepted one; for example a tap at
     * 5000 ms followed by one at 5600 ms leaves only the first. The timestamp is updated only for
     * accepted taps.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.cardCoupon:

                Intent i = new Intent(mContext, ActivityOffers.class);
                i.putExtra("country", country);
                startActivity(i);
                break;

            case R.id.imgBack:

                // Once a notification was sent in an earlier run, back leaves directly. Otherwise
                // the first tap prompts: with no stored number it shows the mobile dialog, else it
                // opts in the stored number. The second tap leaves.
                if (isNotify) {
                    onBackPressed();
                }
                else {
                    if (!isSkipClick) {

                        if (userMobileNo.equalsIgnoreCase("null") || userMobileNo.isEmpty()) {
                            whatsappdialog.show();
                        } else {
                            Log.e("userMobileNo", "===" + userMobileNo);
                            try {
                                // The stored number is used both as the opt-in phone number and as
                                // the recipient, without a country prefix being added.
                                optInUser(userMobileNo, userMobileNo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        isSkipClick = true;
                    } else {
                        onBackPressed();
                    }

                }
                break;

            case R.id.tvTermsCon:
                Intent intent = new Intent(mContext, ActivityTermsConditions.class);
                startActivity(intent);
                break;

            case R.id.tvSkip:
                // Stores the launch flag again so a later exit prompt is not shown for this user.
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("firstTime", false);
                e.apply();
                Log.e("isnotify",""+isNotify);
                if (isNotify) {
                    // Routing after skip: no profile and not a repeat user goes to profile
                    // creation; a profile but not a repeat user goes to home; a repeat user gets
                    // no new screen. This screen finishes in all three cases.
                    if (proStatus != 1 && !Utils.repeatUser(mContext)) {
                        Intent i2 = new Intent(ActivitySubscriptionPlans.this, ActivityCreateProfile.class);
                        startActivity(i2);
                    } else {
                        if(!Utils.repeatUser(mContext)) {
                            Intent i3 = new Intent(ActivitySubscriptionPlans.this, ActivityHome.class);
                            startActivity(i3);
                        }
                    }
                    finish();
                } else {
                    // Without an earlier notification, the first skip tap prompts the same way
                    // back does, and only the second tap runs the routing above.
                    if (!isSkipClick) {

                        if (userMobileNo.equalsIgnoreCase("null") || userMobileNo.isEmpty()) {
                            whatsappdialog.show();
                        } else {
                            Log.e("userMobileNo", "===" + userMobileNo);
                            try {
                                optInUser(userMobileNo, userMobileNo);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        isSkipClick = true;
                    } else {
                        if (proStatus != 1 && !Utils.repeatUser(mContext)) {
                            Intent intent2 = new Intent(ActivitySubscriptionPlans.this, ActivityCreateProfile.class);
                            startActivity(intent2);
                        } else {
                            if(!Utils.repeatUser(mContext)) {
                                Intent intent3 = new Intent(ActivitySubscriptionPlans.this, ActivityHome.class);
                                startActivity(intent3);
                            }
                        }
                        finish();
                    }
                }
                break;

            case R.id.tvPrivacyPolicy:
                Intent intent1 = new Intent(mContext, ActivityPrivacyPolicy.class);
                startActivity(intent1);
                break;

            case R.id.tvProPrice:

                Intent i6 = new Intent(mContext, PurchaseOfferListActivity.class);
                i6.putExtra("country", country);
                // Passes the selling price rather than the list price, together with the currency
                // and program details that setProgramInfo stored.
                i6.putExtra("programPrice", sellingPrice);
                i6.putExtra("purchaseCurrency", purchaseCurrency);
                i6.putExtra("proName", proName);
                i6.putExtra("proDuration", proDuration);
                i6.putExtra("proId", proId);
                startActivity(i6);

                break;
        }
    }

    /**
     * Checks connectivity before asking the server for a billing URL, so an offline tap only shows
     * a toast.
     */
    private void payWithPaymentGateway(String planId, String price) {
        if (isOnline(mContext)) {
            getData(planId, price);
        } else {
            Toast.makeText(mContext, "Internet is not available..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up subscription SKUs for the given product ids, attaches each returned SkuDetails to
     * every plan with that product id, then re-filters through setupPaymentList. When the client
     * is not ready it reconnects and calls itself again after setup, whatever the setup result,
     * until the shared counter passes 5.
     */
    private void getGoogleBillingPlans(final List<String> skuList) {
        if (skuList.isEmpty()) {
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        if (myBillingClient.isReady()) {
            myBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {@Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogUtils.LOGD(TAG, "onSkuDetailsResponse() onSkuDetailsResponse response code:" + billingResult.getResponseCode());
                // For every returned SKU all plans are scanned, so several plans sharing one
                // product id all receive the same details.
                int j = plansList.size();

                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        for (int j1 = 0; j1 < j; j1++) {
                            if (plansList.get(j1).getGoogleProductId() != null && plansList.get(j1).getGoogleProductId().equals(skuDetailsList.get(i).getSku())) {
                                plansList.get(j1).setSkuDetail(skuDetailsList.get(i));
                            }
                        }

                    }
                }
                setupPaymentList();
            }
            });
        } else {
            // With the counter starting at 0, calls one to five each start a reconnect; the sixth
            // not-ready call shows a toast and fills the list without Play prices.
            myBillingClientRetryCount++;
            if (myBillingClientRetryCount <= 5) {
                myBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        LogUtils.LOGD(TAG, "onBillingSetupFinished() " + myBillingClientRetryCount + " response code:" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready. You can query purchases here.
                            LogUtils.LOGD(TAG, "onBillingSetupFinished() Ready!!!");
                        }
                        billingResponseCode = billingResult.getResponseCode();
                        getGoogleBillingPlans(skuList);
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        LogUtils.LOGD(TAG, "onBillingServiceDisconnected()");
                    }
                });
            } else {
                // Codes 2 and 3 are the Play Billing service-unavailable and billing-unavailable
                // response codes; any other value, including 0 when no setup finished, gets the
                // generic toast.
                if (billingResponseCode == 2) {
                    Toast.makeText(mContext, "Google Billing Service Unavailable", Toast.LENGTH_LONG).show();
                } else if (billingResponseCode == 3) {
                    Toast.makeText(mContext, "Google Billing Unavailable", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "Google Billing Client Unavailable", Toast.LENGTH_LONG).show();
                }
                setupPaymentList();
            }
        }
    }

    /**
     * Replaces plansList with the given list, then keeps plans whose fields contain the listed
     * words after lower-casing. "regular" keeps "no" AI with "normal" type; "ai" keeps "yes" AI
     * with "normal" type; "eb" keeps "no" AI, "ai plan" type and "early bird" discount; "sp" keeps
     * the same with "special discount". Matching is by substring, so a field such as "normal
     * monthly" also counts as "normal".
     */
    private void filter(String text1,ArrayList<SubscriptionPlan> plansList2) {
        //new array list that will hold the filtered data

        ArrayList<SubscriptionPlan> filterdNames = new ArrayList<>();
        plansList = plansList2;

        if (text1.equalsIgnoreCase("regular")) {
            //looping through existing elements
            Log.e("filter", "text1" + text1);
            for (SubscriptionPlan s : plansList) {
                Log.e("filter", "regular" + s.getAiEnabled());
                //if the existing elements contains the search input
                if (s.getAiEnabled().toLowerCase().contains("no") && s.getSubscriptionType().toLowerCase().contains("normal")) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                }
            }
        }else if (text1.equalsIgnoreCase("ai")) {

            Log.e("filter", "text2" + text1);
            //looping through existing elements
            for (SubscriptionPlan s : plansList) {
                Log.e("filter", "aiyes" + s.getAiEnabled());

                //if the existing elements contains the search input
                if (s.getAiEnabled().toLowerCase().contains("yes") && s.getSubscriptionType().toLowerCase().contains("normal")) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                    Log.e("filter", "aiyes==" + s.getAiEnabled());
                Log.e("filter","list"+filterdNames.size());
                }

            }
        }
        else if (text1.equalsIgnoreCase("eb")) {
            Log.e("filter","text3"+text1);
            //looping through existing elements
            Log.e("filter","plansList"+plansList.size());
            for (SubscriptionPlan s : plansList) {
                Log.e("filter","aieb"+s.getAiEnabled());
                //if the existing elements contains the search input
                if (s.getAiEnabled().toLowerCase().contains("no") && s.getSubscriptionType().toLowerCase().contains("ai plan")  &&  s.getAiDiscountType().toLowerCase().contains("early bird")) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                }
            }
        } else if (text1.equalsIgnoreCase("sp")) {
            Log.e("filter","text4"+text1);
            //looping through existing elements
            for (SubscriptionPlan s : plansList) {
                Log.e("filter","aisp"+s.getAiEnabled());
                //if the existing elements contains the search input
                if (s.getAiEnabled().toLowerCase().contains("no") && s.getSubscriptionType().toLowerCase().contains("ai plan")  &&  s.getAiDiscountType().toLowerCase().contains("special discount")) {
                    //adding the element to filtered list
                    filterdNames.add(s);
                }
            }
        }
        // The adapter is updated only when something matched. An empty result, including any key
        // outside the four above, leaves the previously bound plans on screen.
        Log.e("filteredlist","size"+filterdNames.size());
        //calling a method of the adapter class and passing the filtered list
        if(filterdNames.size()>0) {
            Log.e("filteredlist","adaptersetdata");
            // planType is passed to the adapter rather than text1, so the two should match; every
            // caller here passes planType.
            adapter.setData(filterdNames,country,planType);
            adapter.notifyDataSetChanged();
        }
        else{
            Log.e("filteredlist","adaptersetdataelse");
        }
    }
    /**
     * Queries details for the single given SKU and launches the purchase flow for what comes back;
     * purchase results then arrive in onPurchasesUpdated. A null or empty id only logs.
     */
    private void payWithGooglePlay(final String skuId) {
        if (skuId == null) {
            LogUtils.LOGD(TAG, "No plan id");
            return;
        }
        if (skuId.isEmpty()) {
            LogUtils.LOGD(TAG, "No plan id");
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        if (myBillingClient.isReady()) {
            myBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            LogUtils.LOGD(TAG, "onSkuDetailsResponse() onSkuDetailsResponse response code:" + billingResult.getResponseCode());
                            for (int j = 0; j < skuDetailsList.size(); j++) {
                                launchBillingFlow(skuDetailsList.get(j));
                            }
                        }
                    });
        } else {
            myBillingClientRetryCount++;
            // Unlike the plan loader, this retries the payment only after a setup with an OK
            // result; other results end the attempt silently.
            if (myBillingClientRetryCount <= 5) {
                myBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        LogUtils.LOGD(TAG, "onBillingSetupFinished() response code:" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready. You can query purchases here.
                            LogUtils.LOGD(TAG, "onBillingSetupFinished() Ready!!!");
                            payWithGooglePlay(skuId);
                        }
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
     * Stores the SKU's price and currency for validatePurchase before the flow starts, because the
     * purchase result arrives later in onPurchasesUpdated without them. A null SkuDetails, for
     * example a plan whose product id was not returned by Play, shows a toast instead.
     */
    public void launchBillingFlow(SkuDetails skuDetails) {
        if (skuDetails == null) {
            Toast.makeText(mContext, "Unable to fetch google play plan.", Toast.LENGTH_SHORT).show();
            return;
        }
        gPlayPrice = skuDetails.getPrice();
        gPlayCurrency = skuDetails.getPriceCurrencyCode();

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = myBillingClient.launchBillingFlow(this, billingFlowParams);
        LogUtils.LOGD(TAG, "launchBillingFlow() launchBillingFlow response code:" + billingResult.getResponseCode());
    }

    /**
     * Only an OK result with a list passes purchases on to handlePurchase; cancellation,
     * already-owned and other errors are only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogUtils.LOGD(TAG, "onPurchasesUpdated()  response code: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
                LogUtils.LOGD(TAG, "onPurchasesUpdated() : success");
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            LogUtils.LOGD(TAG, "onPurchasesUpdated() : Error");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            LogUtils.LOGD(TAG, "onPurchasesUpdated() : ITEM_ALREADY_OWNED");
        } else {
            // Handle any other error codes.
            LogUtils.LOGD(TAG, "onPurchasesUpdated() : Other error");
        }
    }

    /**
     * Only PURCHASED purchases continue; a pending purchase is ignored here. An unacknowledged
     * purchase is acknowledged first and the acknowledgement listener validates it; one already
     * acknowledged is validated at once. Either way gPlayData holds this purchase's JSON.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            gPlayData = purchase.getOriginalJson();
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                myBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                // Already acknowledged, validate with the server directly.
                validatePurchase(gPlayPrice, gPlayCurrency, gPlayData);
            }
        }
    }

    /**
     * A two-step dialog whose apply button's text holds the state. The first tap checks the code
     * with verifyPromoCode, which on success hides the input and renames the button "Proceed"; the
     * next tap activates the same code. Width is set to the full screen width in pixels.
     */
    private void openPromoCodeDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Promo Code");
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_promo_code);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        wlp.width = displayMetrics.widthPixels;
        window.setAttributes(wlp);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        EditText etPromoCode = dialog.findViewById(R.id.etPromoCode);
        TextView tvDesc = dialog.findViewById(R.id.tvDesc);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvApply = dialog.findViewById(R.id.tvApply);
        TextView tvError = dialog.findViewById(R.id.tvError);

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String promoCode = etPromoCode.getText().toString();
                // An empty code shows the inline error and sends no request; an offline tap only
                // shows a toast.
                if (!tvApply.getText().equals("Proceed")) {
                    if (promoCode.isEmpty()) {
                        tvError.setText("Please Enter Promo Code");
                        tvError.setVisibility(View.VISIBLE);
                    } else {
                        tvError.setVisibility(View.INVISIBLE);
                        tvError.setText("");
                        if (isOnline(mContext)) {
                            verifyPromoCode(promoCode, tvTitle, tvError, tvDesc, etPromoCode, tvApply);
                        } else {
                            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    activatePromoCode(promoCode, tvError, dialog);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Request 1 with RES_SUB_PAY passes that result up and closes; request 10 is the custom tab
     * from callPayment, whose result codes are only logged; the deep-link checkout code with the
     * same result goes back. After every result the stored plan selection is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.LOGD("ActivitySubscriptionTag", "onActivityResult" + requestCode + "::" + resultCode);
        if (requestCode == 1 && resultCode == RES_SUB_PAY) {
            setResult(RES_SUB_PAY);
            finish();
        } else if (requestCode == 10) {
            if (resultCode == 100) {
                LogUtils.LOGD("ActivitySubscriptionTag", "Success");
                // Success
            } else if (resultCode == 101) {
                LogUtils.LOGD("ActivitySubscriptionTag", "failed");
                // failed
            } else {
                LogUtils.LOGD("ActivitySubscriptionTag", "Transaction failure");
            }
        } else if (requestCode == REQUEST_CODE_USER_SUBS_ONBACK) {
            if (resultCode == REQUEST_CODE_USER_SUBS_ONBACK) {
                onBackPressed();
            }
        }
        Constants.selectedPlanId = -1;
        Constants.selectedPlanIndex = -1;
        Constants.selectedPlanType = "";
    }

    /**
     * Handles payment results delivered as a "Result" extra: success, failed, pending, close,
     * nativeupi and googlePlay, with anything else treated as failure. It also clears the stored
     * plan selection and sets TRANSACTION_SUCCESS_ONBACKPRESSED every time, even for unrelated
     * intents. Each optional extra that is absent or null is read as "".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.LOGD("ActivitySubscriptionTag", "onNewIntent");
        super.onNewIntent(intent);
        Constants.selectedPlanId = -1;
        Constants.selectedPlanIndex = -1;
        Constants.selectedPlanType = "";
        Constants.TRANSACTION_SUCCESS_ONBACKPRESSED = true;
        String result = "";
        if (intent != null) {
            result = intent.getStringExtra("Result");
        }

        if (result == null) {
            result = "";
        }
        if (result.equalsIgnoreCase("success")) {
            String msg = "";

            if (intent.hasExtra("Message")) {
                msg = intent.getStringExtra("Message");
            }

            if (msg == null) {
                msg = "";
            }
            String subsStatus = "";
            if (intent.hasExtra("subStatus")) {
                subsStatus = intent.getStringExtra("subStatus");
            }

            if (subsStatus == null) {
                subsStatus = "";
            }
            String paymentType = "";

            if (intent.hasExtra("paymentType")) {
                paymentType = intent.getStringExtra("paymentType");
            }

            if (paymentType == null) {
                paymentType = "";
            }

            String reVerification = "";

            if (intent.hasExtra("re_verification")) {
                reVerification = intent.getStringExtra("re_verification");
            }

            if (reVerification == null) {
                reVerification = "";
            }

            // showProgramInfo is taken from this intent, overriding the value set in onCreate,
            // because the toast and routing below depend on it.
            if (intent.hasExtra("plan_type")) {
                if (intent.getStringExtra("plan_type") != null && intent.getStringExtra("plan_type").equalsIgnoreCase("purchase")) {
                    showProgramInfo = true;
                } else {
                    showProgramInfo = false;
                }
            } else {
                showProgramInfo = false;
            }

            // An empty server message falls back to a generic text chosen by mode.
            if (msg.isEmpty()) {

                if (showProgramInfo) {
                    Log.e(TAG, "IsProgramEnabled:" + showProgramInfo);
                    Toast.makeText(this, "Purchase successful", Toast.LENGTH_LONG).show();
                } else {
                    Log.e(TAG, "IsProgramEnabled:isEmpty" + showProgramInfo);
                    Toast.makeText(this, "Subscription successful", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.e(TAG, "IsProgramEnabled:ELSe" + showProgramInfo);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

            }
            if (payUrl.isEmpty()) {
                Log.e(TAG, "IsProgramEnabled:payUrl:" + showProgramInfo);
                // Outside program mode the application status is set: "payTypeAmazon" and
                // "freecharge" only when subStatus is Active, while any other value, including "",
                // sets Active unconditionally.
                if(!showProgramInfo) {
                    switch (paymentType) {
                        
                        case "payTypeAmazon":
                            if (subsStatus.equalsIgnoreCase("Active")) {
                                ((MyApplication) getApplication()).setSubscriptionStatus("Active");

                            }
                            break;

                        case "freecharge":
                            if (subsStatus.equalsIgnoreCase("Active")) {
                                ((MyApplication) getApplication()).setSubscriptionStatus("Active");

                            }
                            break;

                        default:
                            ((MyApplication) getApplication()).setSubscriptionStatus("Active");

                            break;
                    }
                }
                // Routing: no profile and not a repeat user goes to profile creation. A repeat
                // user goes to the saved content, except after a re-verification in program mode,
                // which just finishes. Everyone else gets a fresh home task.
                if (((MyApplication) getApplication()).getProfileStatus() != 1 && !Utils.repeatUser(mContext)) {
                    Intent i = new Intent(ActivitySubscriptionPlans.this, ActivityCreateProfile.class);
                    startActivity(i);
                    finish();
                } else if (Utils.repeatUser(mContext)) {
                    if (reVerification.isEmpty()) {
                        navigateToActivity();
                    } else if (showProgramInfo) {
                        finish();
                    } else {
                        navigateToActivity();
                    }
                } else {
                    Intent i = new Intent(mContext, ActivityHome.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            } else {
                // In manual payment mode the screen just closes, and payUrl is cleared first.
                payUrl = "";
                finish();
            }
        } else if (result.equalsIgnoreCase("failed")) {
            // Closes only in normal mode; a manual-payment screen stays open after a failure.
            Toast.makeText(this, "Transaction failed", Toast.LENGTH_SHORT).show();
            if (payUrl.isEmpty()) {
                finish();
            }
        } else if (result.equalsIgnoreCase("pending")) {
            // A pending program purchase goes to purchase history; every other pending result goes
            // to subscription history.
            Toast.makeText(this, "Transaction Pending", Toast.LENGTH_SHORT).show();
            if (intent.hasExtra("plan_type")) {
                if (intent.getStringExtra("plan_type") != null && intent.getStringExtra("plan_type").equalsIgnoreCase("purchase")) {
                    // Go to Purchase History
                    Intent i2 = new Intent(ActivitySubscriptionPlans.this, PurchaseHistoryListActivity.class);
                    startActivity(i2);
                    finish();
                } else {
                    Intent i1 = new Intent(ActivitySubscriptionPlans.this, ActivitySubscriptionHistory.class);
                    startActivity(i1);
                    finish();
                }
            } else {
                Intent i1 = new Intent(ActivitySubscriptionPlans.this, ActivitySubscriptionHistory.class);
                startActivity(i1);
                finish();
            }
        } else if (result.equalsIgnoreCase("close")) {
            Toast.makeText(this, "Your subscription will be activated after successful transaction, Please check in 15 to 20 minutes", Toast.LENGTH_LONG).show();
            finish();
        } else if (result.equalsIgnoreCase("nativeupi")) {
            // Missing link or type extras are passed on as "", and ActivityUpiSubscription decides
            // what to do with them.
            String upilink = "", UpiType = "";
            if (intent.hasExtra("upilink")) {
                upilink = intent.getStringExtra("upilink");
            }
            if (intent.hasExtra("UpiType")) {
                UpiType = intent.getStringExtra("UpiType");
            }

            openNativeUpi(upilink, UpiType);
        } else if (result.equalsIgnoreCase("googlePlay")) {
            // Uses the last plan flagged selected; with none flagged nothing happens, and a plan
            // without SkuDetails gets the toast from launchBillingFlow.
            SubscriptionPlan plan = null;
            for (int i = 0; i < plansList.size(); i++) {
                if (plansList.get(i).isSelected()) {
                    plan = plansList.get(i);
                }
            }
            if (plan != null) {
                launchBillingFlow(plan.getSkuDetail());
            }
        } else {
            Toast.makeText(this, "failure", Toast.LENGTH_SHORT).show();
            if (payUrl.isEmpty()) {
                finish();
            }
        }
    }

    /**
     * Opens the UPI screen with the link and type, and adds plan_type "purchase" only in program
     * mode so that screen can report the result in the right mode.
     */
    private void openNativeUpi(String upilink, String UpiType) {
        Intent upiIntent = new Intent(mContext, ActivityUpiSubscription.class);
        upiIntent.putExtra("upilink", upilink);
        upiIntent.putExtra("UpiType", UpiType);
        if (showProgramInfo) {
            upiIntent.putExtra("plan_type", "purchase");
        }
        startActivity(upiIntent);
    }

    /**
     * Opens the content saved in Constants before payment: diet programs through
     * getDietPlanImages, yoga and exercise detail screens, or programs split by "SDP" type. An
     * unknown or empty type opens nothing. The saved content fields are then cleared so they are
     * not replayed, and this screen finishes without waiting for the diet request to return.
     */
    private void navigateToActivity() {
        String typeNo = Constants.CONTENT_TYPE;
        String catId = Constants.CONTENT_ID;
        String proId = Constants.CONTENT_PRO_ID;
        String proType = Constants.PROGRAM_TYPE;
        String dietPlanPdf = Constants.CONTENT_DIET_PDF;
        String pricingType = Constants.CONTENT_PRICING;
        String programType = Constants.CONTENT_PROGRAM_TYPE;
        int programDuration = Constants.CONTENT_PROGRAM_DURATION;
        String programSubCategory = Constants.CONTENT_PROGRAM_SUBCATEGORY;

        switch (typeNo) {
            case "diet_programs":
                getDietPlanImages(catId, ActivitySuccess.mdpId, dietPlanPdf, pricingType, programType, programDuration, programSubCategory);
                break;

            case "yoga":
                Intent intent2 = new Intent(ActivitySubscriptionPlans.this, ActivityYogaDtls.class);
                intent2.putExtra("catId", catId);
                startActivity(intent2);
                break;

            case "exercise":
                Intent intent1 = new Intent(ActivitySubscriptionPlans.this, ActivityExerciseDtls.class);
                intent1.putExtra("catId", catId);
                startActivity(intent1);
                break;

            case "programs":
                if (proType.equals("SDP")) {
                    Intent intent = new Intent(mContext, ActivityProgramSDPDayDtls.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("proId", proId);
                    intent.putExtra("diet_pdf", dietPlanPdf);
                    intent.putExtra("pricingType", pricingType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivityProgramOverview.class);
                    intent.putExtra("catId", catId);
                    startActivity(intent);
                }
                break;

        }

        //resetting values
        Constants.CONTENT_TYPE = "";
        Constants.CONTENT_ID = "";
        Constants.CONTENT_PRO_ID = "";
        Constants.PROGRAM_TYPE = "";
        Constants.CONTENT_PRICING = "";
        Constants.CONTENT_DIET_PDF = "";
        Constants.CONTENT_MDP_ID = "";

        finish();
    }

    /**
     * Checks out the last plan flagged selected. The price is sent as text: the INR price for
     * India, or the USD price formatted with "###.##" elsewhere, so 9.99 stays "9.99", 10.0
     * becomes "10" and 4.5 becomes "4.5". isAiPlan is stored for validatePurchase. Nothing happens
     * when no plan is flagged.
     */
    @Override
    public void onPlanSelected(int planId, int pos, View cardView, ArrayList<View> cardViewList, View nextPointOne, String isAiPlan) {
        this.isAiPlan = isAiPlan;
        SubscriptionPlan plan = null;
        for (int i = 0; i < plansList.size(); i++) {
            if (plansList.get(i).isSelected()) {
                plan = plansList.get(i);
            }
        }
        if (plan != null) {
            String planPrice = country.equalsIgnoreCase("India") ? "" + plan.getPriceInr() : new DecimalFormat("###.##").format(plan.getPriceUsd());
            String planTitle = plan.getTitle();
            String planVendor = plan.getVendor();

            for (int i = 0; i < cardViewList.size(); i++) {
                LogUtils.LOGD(TAG, "i=" + i + "--Pos=" + pos);
                if (i != pos) {
                    // Every other card fades and shrinks to zero over 500 ms and then reverses
                    // once, so it returns to full size after 1000 ms in all.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(cardViewList.get(i), "alpha", 1f, 0f);
                    animator.setDuration(500);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.setRepeatCount(1);

// Play all animations together
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(cardViewList.get(i), "scaleY", 1f, 0f);
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(cardViewList.get(i), "scaleX", 1f, 0f);
                    scaleYAnimator.setDuration(500);
                    scaleXAnimator.setDuration(500);
                    scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleYAnimator.setRepeatCount(1);

                    scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleXAnimator.setRepeatCount(1);
                    set.playTogether(scaleXAnimator, scaleYAnimator, animator);
                    set.start();

                }
            }

            // Empties the list the adapter passed in, so those card views are not animated again
            // by a later selection.
            cardViewList.clear();


            Intent i = new Intent(ActivitySubscriptionPlans.this, ActivityCheckout.class);
            i.putExtra("planPrice", planPrice);
            i.putExtra("planTitle", planTitle);
            i.putExtra("planVendor", planVendor);
            i.putExtra("planId", planId);
            i.putExtra("country", country);
            i.putExtra("gPlayPlanId", plan.getGoogleProductId());
            i.putExtra("isAiPlan",isAiPlan);
            // The shared-element transition pairs the tapped card with the name "planCard", which
            // the checkout screen has to use for the card to animate across.
            startActivity(i, ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.<View, String>create(cardView, "planCard")).toBundle());
        }


    }

    /**
     * Asks the server for a billing URL for the plan, sending the platform, the device ids and
     * true, then opens the URL with callPayment. A 401 logs the user out; other errors show the
     * server message.
     */
    private void getData(String planId, String price) {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class).getBillingResp(planId, price, "android", "", true, Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext)).enqueue(new Callback<BillingResp>() {
            @Override
            public void onResponse(Call<BillingResp> call, Response<BillingResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getBillingInfo() != null) {

                        BillingInfo billingInfo = response.body().getBillingInfo();
                        callPayment(billingInfo.getUrl());

                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 401) {
                        logoutUser();
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BillingResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the payment URL in a custom tab with the app's toolbar colour. When the named browser
     * package is installed it is launched for result with code 10, which onActivityResult logs;
     * otherwise launchUrl opens it in whatever browser supports custom tabs, with no result
     * returned. No handler at all shows a toast.
     */
    private void callPayment(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(mContext, R.color.colorVoilet));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        customTabsIntent.intent.setData(Uri.parse(url));
        try {
            if (isPackageInstalled("com.android.chrome")) {
                customTabsIntent.intent.setPackage("com.android.chrome");
                startActivityForResult(customTabsIntent.intent, 10);
            } else {
                customTabsIntent.launchUrl(mContext, Uri.parse(url));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "There are no supported applications installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * mapped to false.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Asks for exit confirmation only on the first creation of this screen after registration;
     * everywhere else back behaves normally. Button colours are set in onShow because getButton
     * returns the buttons only once the dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if (fromActivity.equalsIgnoreCase("registration") && firstTime) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Exit");
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                }
            });

            dialog.show();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Closes both progress indicators so neither outlives the activity, and clears the stored plan
     * selection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        hideProgress();
        Constants.selectedPlanId = -1;
        Constants.selectedPlanIndex = -1;
        Constants.selectedPlanType = "";
    }
    /**
     * Both buttons close the dialog with no further action. The key listener dismisses on back and
     * returns true, so it also consumes every other key while the dialog is open.
     */
    private void showSubsriptionConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Subscription")
                .setMessage(subsriptionMsg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogue, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogue.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Checks the promo code for the "android" platform. On success the dialog switches to the
     * activation step: title changed, input hidden, button renamed "Proceed" and the server's
     * proceed text shown. A false proceed flag or a false status shows the server message inline
     * and as a toast.
     */
    private void verifyPromoCode(String promoCode, TextView tvTitle, TextView tvError, TextView tvDesc, EditText etPromoCode, TextView tvApply) {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class).verifyPromoCode(promoCode, "android", "", "").enqueue(new Callback<PromoCodeResp>() {
            @Override
            public void onResponse(Call<PromoCodeResp> call, Response<PromoCodeResp> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() && response.body().getPromoCodeData() != null) {
                        PromoCodeData data = response.body().getPromoCodeData();
                        if (data.isProceed()) {
                            tvTitle.setText(getString(R.string.activate_promo));
                            etPromoCode.setVisibility(View.GONE);
                            tvApply.setText("Proceed");
                            tvError.setText("");
                            tvError.setVisibility(View.INVISIBLE);
                            tvDesc.setVisibility(View.VISIBLE);
                            tvDesc.setText(data.getProceed_text());
                        } else {
                            tvDesc.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(response.body().getMessage());
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(response.body().getMessage());
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PromoCodeResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Activates the promo code. A successful activation marks the subscription Active, closes the
     * dialog and routes like a purchase. A false status shows the message inline; when the data
     * reports not activated, the dialog stays open with no message.
     */
    private void activatePromoCode(String promoCode, TextView tvError, Dialog dialog) {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class).activatePromoCode(promoCode, "android", "true").enqueue(new Callback<PromoCodeResp>() {
            @Override
            public void onResponse(Call<PromoCodeResp> call, Response<PromoCodeResp> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() && response.body().getPromoCodeData() != null) {
                        PromoCodeData data = response.body().getPromoCodeData();
                        if (data.isActivate()) {
                            ((MyApplication) getApplication()).setSubscriptionStatus("Active");

                            dialog.dismiss();
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            promoSuccess();
                        }
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(response.body().getMessage());
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PromoCodeResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Routes after a promo: with a profile or as a repeat user, repeat users go to the saved
     * content and others to a fresh home task; otherwise to profile creation. It does not change
     * the subscription status itself; activatePromoCode set it before calling.
     */
    private void promoSuccess() {
        if (((MyApplication) getApplication()).getProfileStatus() == 1 || Utils.repeatUser(mContext)) {

            if (Utils.repeatUser(mContext)) {
                navigateToActivity();
            } else {
                Intent i = new Intent(mContext, ActivityHome.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }

        } else {
            Intent i = new Intent(ActivitySubscriptionPlans.this, ActivityCreateProfile.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Sends the Play price, currency and purchase JSON, together with the device ids and isAiPlan,
     * for server-side validation. Only a reply whose subscription status is Active leads to
     * purchaseSuccess, but the server message is toasted for every successful reply. Error codes
     * 500 to 504 are silent; other errors show the server message.
     */
    private void validatePurchase(String price, String currency, String data) {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class).validatePurchase(price, currency, data, "", Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext),isAiPlan).enqueue(new Callback<InAppBillingResp>() {
            @Override
            public void onResponse(Call<InAppBillingResp> call, Response<InAppBillingResp> response) {
                LogUtils.LOGD(TAG, "validatePurchase onResponse code:" + response.code());
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getInAppBillingData() != null) {
                            if (response.body().getInAppBillingData().getSubscription_status().equalsIgnoreCase("Active")) {
                                purchaseSuccess();
                            }

                        }
                        String msg = response.body().getMessage() + "";
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "No response", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() != 500
                            && response.code() != 501
                            && response.code() != 502
                            && response.code() != 503
                            && response.code() != 504) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InAppBillingResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks the subscription Active before routing, so the next screen already sees the new
     * status. The routing matches promoSuccess.
     */
    private void purchaseSuccess() {
        ((MyApplication) getApplication()).setSubscriptionStatus("Active");
        if (((MyApplication) getApplication()).getProfileStatus() == 1 || Utils.repeatUser(mContext)) {
            if (Utils.repeatUser(mContext)) {
                navigateToActivity();
            } else {
                Intent i = new Intent(mContext, ActivityHome.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }

        } else {
            Intent i = new Intent(ActivitySubscriptionPlans.this, ActivityCreateProfile.class);
            startActivity(i);
            finish();

        }
    }

    /**
     * Runs filter again once SkuDetails have been attached, then closes the progress indicator
     * opened by getSubscriptionPlans.
     */
    private void setupPaymentList() {

        filter(planType,plansList);
        hideProgress();
    }

    /**
     * Loads offer banners for the current locationType, which getSubscriptionPlans set to
     * "Domestic" or "International". The pager stays invisible until setBannerImages finds at
     * least one banner; errors 500 to 504 are silent.
     */
    private void getOfferBanner() {
        showProgress(mContext);
        bannerAutoPager.setVisibility(View.INVISIBLE);
        retrofit.create(RestCallInterface.class).getOfferBannerImages(locationType).enqueue(new Callback<OfferBannerResp>() {
            @Override
            public void onResponse(Call<OfferBannerResp> call, Response<OfferBannerResp> response) {
                hideProgress();

                if (response.isSuccessful()) {
                    LogUtils.LOGD(TAG, "Response code:" + response.code());
                    if (response.body().getStatus().toString().equals("true") && response.body().getData() != null) {
                        offerBannerList = response.body().getData();
                        setBannerImages();
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() != 500
                            && response.code() != 501
                            && response.code() != 502
                            && response.code() != 503
                            && response.code() != 504) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(ActivitySubscriptionPlans.this, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OfferBannerResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no banners the pager stays invisible. One banner is shown still with the dots hidden.
     * Two or more turn on the dots and auto-scroll every 3000 ms, with four pages kept off screen
     * and a scroll factor of 5.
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
     * Copies the program's status, currency, name, duration and prices into fields, turning nulls
     * into "". Builds the price label: when the item price is above the selling price, the item
     * price is struck through, so with currency "USD", 49.0 and 29.5 the label strikes "USD 49"
     * and then shows "29.5". An item price of 0 switches back to plan mode.
     */
    private void setProgramInfo(ProgramPurchaseInfo programPurchaseInfo) {
        purchaseStatus = programPurchaseInfo.getStatus();
        purchaseCurrency = programPurchaseInfo.getCurrency();
        proName = programPurchaseInfo.getName();
        proDuration = programPurchaseInfo.getDuration();
        itemPrice = programPurchaseInfo.getItemPrice();
        sellingPrice = programPurchaseInfo.getSellingPrice();

        if (purchaseStatus == null) {
            purchaseStatus = "";
        }

        if (purchaseCurrency == null) {
            purchaseCurrency = "";
        }

        if (proName == null) {
            proName = "";
        }

        if (proDuration == null) {
            proDuration = "";
        }

        tvProTitle.setText(proName);
        tvProValidity.setText(proDuration);

        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        String costString = decimalFormat.format(itemPrice);
        String sellingCostString = decimalFormat.format(sellingPrice);

        String costStringOriginal;

        if (itemPrice > sellingPrice) {
            costStringOriginal = "<strike>" + purchaseCurrency + " " + costString + "</strike>";

            costStringOriginal = String.format(mContext.getString(R.string.program_sub_tag_paid_strike), costStringOriginal,
                    purchaseCurrency, sellingCostString);
        } else {
            costStringOriginal = String.format(mContext.getString(R.string.program_sub_tag_paid), purchaseCurrency, sellingCostString);
        }

        if (itemPrice == 0) {
            showBanner();
            showProgramInfo = false;
            // The toast is shown only when the screen was opened from purchase history, since only
            // that path leads the user to expect this program.
            if(isFromPurchaseHistory) {
                Toast.makeText(this, getResources().getString(R.string.no_longer_alcb), Toast.LENGTH_LONG).show();
            }
        } else {
            showProgramInfo = true;
        }

        tvProPrice.setText(Html.fromHtml(costStringOriginal));
    }

    /**
     * Program mode: shows the program card, hides the banner card and the dots, and sets the
     * program purchase title.
     */
    private void showProgramInfoVisibility() {
        constraintProgram.setVisibility(View.VISIBLE);
        cardBanner.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.title_pro_purchase));
        dotsIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Plan mode: hides the program card, shows the banner card and the dots, and sets the plans
     * title.
     */
    private void showBanner() {
        constraintProgram.setVisibility(View.GONE);
        cardBanner.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.title_pro_plans));
        dotsIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the diet plan for the category and the given mdpId and stores the veg and non-veg
     * URLs in Constants for ActivityDietPlan. Missing URLs become "", and when both are empty a
     * toast replaces the screen. A 401 logs the user out, and errors 500 to 504 are silent.
     */
    private void getDietPlanImages(String catId, String mdpId, String dietPlanPdf, String pricingType, String programType, int programDuration, String programSubCategory) {
        showProgress(mContext);
        retrofit.create(RestCallInterface.class).getDietPlans(catId, mdpId).enqueue(new Callback<DietPlanImageResp>() {
            @Override
            public void onResponse(Call<DietPlanImageResp> call, Response<DietPlanImageResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getDietPlanData() != null) {
                        Constants.vegUrl = response.body().getDietPlanData().getDietPlanVeg();
                        if (Constants.vegUrl == null) {
                            Constants.vegUrl = "";
                        }
                        Constants.nonVegUrl = response.body().getDietPlanData().getDietPlanNonVeg();
                        if (Constants.nonVegUrl == null) {
                            Constants.nonVegUrl = "";
                        }
                        if (Constants.vegUrl.isEmpty() && Constants.nonVegUrl.isEmpty()) {
                            Toast.makeText(mContext, "No diet plan available for this day", Toast.LENGTH_SHORT).show();
                        } else {

                            Intent intent = new Intent(mContext, ActivityDietPlan.class);
                            intent.putExtra("catId", catId);
                            intent.putExtra("diet_pdf", dietPlanPdf);
                            intent.putExtra("pricingType", pricingType);
                            intent.putExtra("dietPlanTitle", response.body().getDietPlanData().getTitle());
                            intent.putExtra("dietPlanDay", "" + response.body().getDietPlanData().getDay());
                            intent.putExtra("proType", programType);
                            intent.putExtra("subCategory", programSubCategory);
                            intent.putExtra("duration", programDuration);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 401) {
                        logoutUser();
                    } else if (response.code() != 500
                            && response.code() != 501
                            && response.code() != 502
                            && response.code() != 503
                            && response.code() != 504) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<DietPlanImageResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cards on return, for example after checkout, so selection flags changed
        // meanwhile are redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds the non-cancelable mobile-number dialog once and keeps its country-code label and
     * progress bar in fields, which getCountryList and optInUser update later. The country-code
     * label opens the searchable country sheet.
     */
    private void mobileNoPopup() {

        whatsappdialog = new Dialog(mContext);
        whatsappdialog.setContentView(R.layout.dialog_enter_mobileno);
        whatsappdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        whatsappdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        whatsappdialog.setCancelable(false);
        whatsappdialog.getWindow().getAttributes().windowAnimations = R.style.animation; //style id
        TextView tvNo = whatsappdialog.findViewById(R.id.tvNo);
        TextView tvYes = whatsappdialog.findViewById(R.id.tvYes);
        textViewCountryCode = whatsappdialog.findViewById(R.id.tvCountryCode);
        EditText etMobileNo = whatsappdialog.findViewById(R.id.etMobileNo);
        progressBar = whatsappdialog.findViewById(R.id.progressBar);

        textViewCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCountryCode != null) {
                    if (adapterCountryCode != null) {
                        editTextSearch.setText("");
                        adapterCountryCode.setCountryList(countryList);
                    }
                    dialogCountryCode.show();
                }
            }
        });

        tvNo.setOnClickListener(v -> {
            whatsappdialog.dismiss();

        });
        tvYes.setOnClickListener(v -> {

            String mobileNo = etMobileNo.getText().toString();
            String countryCode = textViewCountryCode.getText().toString();
            if (mobileNo.isEmpty()) {
                Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            } else {
                // Accepts 5 to 20 characters: "98765" passes and "1234" is rejected.
                if (mobileNo.length() < 5 || mobileNo.length() > 20) {
                    Toast.makeText(mContext, "The mobile number must be between 5 and 15 digits", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        // The displayed code is prefixed, for example "+91" and "9876543210" give
                        // "+919876543210" for opt-in and "919876543210", with the plus removed, as
                        // the recipient.
                        String waMobileNo = countryCode + mobileNo;
                        optInUser(waMobileNo, waMobileNo.replaceAll("[+]", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a plain-text opt-in query for the phone number, passes it through AES.encrypt and
     * posts it with the account id. On a success status it toasts the first success detail, sends
     * the notification to number and closes the dialog; a failure status shows its details. The
     * progress bar is hidden after every response or failure.
     */
    private void optInUser(String userMobNumber, String number) throws Exception {
        String optStr = "method=OPT_IN&format=json&password=YOUR_PASSWORD&phone_number=" + userMobNumber + "&v=1.1&auth_scheme=plain&channel=WHATSAPP";
        Call<WhatsAppRespoModel> call = retrofitAPI.postMobileNo("YOUR_USER_ID", AES.encrypt(optStr));
        Log.e("optInUser", "retrofitAPI" + call.request());
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<WhatsAppRespoModel>() {
            @Override
            public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        WhatsAppRespoModel whatsAppRespoModelBody = response.body();

                        if (whatsAppRespoModelBody.getStatusRespoModel().getStatus().equalsIgnoreCase("success")) {
                            Log.e("success", "retrofitAPI");
                            SuccessRespoList  successList = whatsAppRespoModelBody.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                            Toast.makeText(ActivitySubscriptionPlans.this.mContext, "" + successList.getDetails(), Toast.LENGTH_SHORT).show();
                            try {
                                sendNotification(number);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            whatsappdialog.dismiss();
                        } else {
                            Log.e("error", "retrofitAPI");
                            String msg = whatsAppRespoModelBody.getStatusRespoModel().getDetails();
                            Toast.makeText(ActivitySubscriptionPlans.this.mContext, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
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
     * Sends the fixed template message to the given number using the same query-and-AES.encrypt
     * pattern as optInUser; only the recipient changes between calls. A success stores
     * "whatsappNotify" as true, which lets back and skip leave directly on the next creation of
     * this screen, while a failure status toasts its details.
     */
    private void sendNotification(String userMobNumber) throws Exception {
        String optStr = "password=YOUR_PASSWORD&send_to=" + userMobNumber + "&v=1.1&format=json&msg_type=TEXT&method=SENDMESSAGE&msg=Your+%2ASubscription+%28and+a+special+gift%29%2A+awaits.+%F0%9F%A5%B3%F0%9F%8E%81%0A%0AYou+were+this+%F0%9F%A4%8F%F0%9F%8F%BC+close%21+Make+%2A2023%2A+your+fittest+year.+Subscribe+now+to+get+an+additional+%2A5%25+OFF%2A+by+using+the+code+%2A%27SSNY5%27%2A.%0A%0A%E2%9C%85+70%2B+Goal-based+Programs+%0A%E2%9C%85+Multiple+Fat+Loss+Programs%0A%E2%9C%85+Daily+Diet+Plans+%0A%E2%9C%85+Track+Posture+with+Camera%0A%E2%9C%85+Calorie+Count+%26+Get+Scores+%0A%0ARegister+now+and+get+%2A3+Free+Trials%2A%3A+https%3A%2F%2Fapp.example%2Finvite%0A%0ATeam+Sam+Rivera&isTemplate=true&footer=Swasth+Raho%2C+Mast+Raho%21";
        Call<WhatsAppRespoModel> call = retrofitAPI.sendNotification("YOUR_USER_ID", AES.encrypt(optStr));
        Log.e("sendNotification", "retrofitAPI" + call.request());
        call.enqueue(new Callback<WhatsAppRespoModel>() {
            @Override
            public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
                if (response.isSuccessful()) {
                    Log.e("sendNotification", "onResponse" +response.code());
                    Log.e("sendNotification", "onResponse" +response.body().getStatusRespoModel().toString());
                    if (response.body() != null) {
                        WhatsAppRespoModel whatsAppRespoModelBody = response.body();

                        if (whatsAppRespoModelBody.getStatusRespoModel().getStatus().equalsIgnoreCase("success")) {
                            Log.e("success", "sendNotification");
                            if (!whatsAppRespoModelBody.getStatusRespoModel().getDetails().isEmpty()) {
                                SuccessRespoList  successList = whatsAppRespoModelBody.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                            }
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("whatsappNotify", true);
                            editor.apply();

                        } else {
                            Log.e("error", "retrofitAPI");
                            String msg = whatsAppRespoModelBody.getStatusRespoModel().getDetails();
                            Toast.makeText(ActivitySubscriptionPlans.this.mContext, "" + msg, Toast.LENGTH_SHORT).show();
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
     * Builds the country picker as a bottom sheet as tall as the screen minus the status bar, for
     * example 2400 - 63 = 2337 px, and opens it expanded. Tapping a country writes "+code" into
     * the mobile dialog's label and closes the sheet. Text typed in the search box is handed to
     * the adapter's filter after every change.
     */
    private void createCountryCodeDialog() {
        View bottomSheetContent = getLayoutInflater().inflate(R.layout.dialog_country_codes, null);
        dialogCountryCode = new BottomSheetDialog(mContext);
        dialogCountryCode.setContentView(bottomSheetContent);
        dialogCountryCode.setCanceledOnTouchOutside(false);
        dialogCountryCode.setCancelable(true);
        final View bottomSheetContainer = dialogCountryCode.findViewById(R.id.bottomSheetContainer);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from((View) bottomSheetContent.getParent());
        int screenSize = mContext.getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = getStatusBarHeight();
        bottomSheetContainer.getLayoutParams().height = screenSize - statusBarHeight;
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        editTextSearch = bottomSheetContent.findViewById(R.id.editTextSearch);
        imgCloseDialog = bottomSheetContent.findViewById(R.id.imgCloseDialog);
        recyclerCountries = bottomSheetContent.findViewById(R.id.recyclerCountries);
        recyclerCountries.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerCountries.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerCountries.setLayoutManager(layoutManager);
        adapterCountryCode = new AdapterCountryCode(countryList);

        adapterCountryCode.setOnCountryCodeSelectionListener(new AdapterCountryCode.CountryCodeSelectionListener() {
            @Override
            public void onCountryCodeSelected(int code, String countryName) {
                Log.e("onCountryCodeSelected", "" + code);
                textViewCountryCode.setText("+" + String.valueOf(code));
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
                String query = editable.toString();
                LogUtils.LOGD(TAG, "afterTextChanged: " + query);
                adapterCountryCode.getFilter().filter(query);
            }
        });

    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Clears the current list and loads country codes through ActivityMobileController, showing
     * progress meanwhile. On success the new list replaces countryList and the first entry becomes
     * the default code, for example "+91" when India comes first; an empty list leaves the label
     * unchanged. A failure shows the error message.
     */
    private void getCountryList() {
        countryList.clear();
        activityMobileController.getCountryCodeList(new ActivityMobileController.CountryListListener() {
            @Override
            public void onPreCall() {
                showProgress(mContext);
            }

            @Override
            public void onCallCompleted(List<CountryCode> list) {
                hideProgress();
                countryList = list;
                if (adapterCountryCode != null) {
                    adapterCountryCode.setCountryList(countryList);
                    if (countryList.size() > 0) {
                        textViewCountryCode.setText("+" + countryList.get(0).getCode());
                        countryCode = countryList.get(0).getCode();
                    }
                }
            }

            @Override
            public void onCallFailed(int errorCode, String errorMsg) {
                hideProgress();
                Toast.makeText(mContext, "" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payWithFreeCharge() {}

}
