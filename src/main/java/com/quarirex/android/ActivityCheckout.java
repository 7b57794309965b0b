/*
 * Runs checkout either for a subscription plan or, when plan_type is "purchase", for a single
 * program purchase. isPurchase decides which intent extras are read and which API calls every step
 * makes. onCreate reads the extras, shows the title, price and any coupon or promo, and fetches
 * the payment modes. addPayWays filters and sorts those modes into payWays, and addGooglePlay puts
 * a Play entry first when the plan allows it. A tap goes through onPayWaySelected to one handler
 * per gateway. Web, UPI, Freecharge and Amazon Pay each ask the API for an order and hand off to
 * another screen. Google Play billing runs in-app and sends its purchases to the server for
 * validation.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.pwain.sdk.PWAINActivity;
import com.amazon.pwain.sdk.PWAINProcessPaymentResponse;
import com.amazon.pwain.sdk.PwainSdk;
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
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarirex.android.models.Offers.Coupon;
import com.quarirex.android.models.amazon.AmazonData;
import com.quarirex.android.models.amazon.AmazonRespData;
import com.quarirex.android.models.inapp_billing.InAppBillingResp;
import com.quarirex.android.models.pay_modes.PayModesData;
import com.quarirex.android.models.pay_modes.PayModesResp;
import com.quarirex.android.models.subscriptions.BillingResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pwain.internal.core.common.util.Operation;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Checkout page opened by the plans, the offers and the program purchase offers. It shows the plan
 * (or program) and its price, lists the payment modes the API offers and starts the chosen way:
 * Google Play billing, a UPI app, the Freecharge page, Amazon Pay (PWAINActivity), operator billing
 * or the gateway's web checkout. Access is granted only by the server's answer, never here.
 */
public class ActivityCheckout extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    private static final String TAG = ActivityCheckout.class.getSimpleName() + "Tag";
    /**
     * Sent as the device type on the payment-mode call and on every billing call.
     */
    private static final String DEVICE_TYPE = "android";
    /**
     * Gateway key of the entry that addGooglePlay inserts and onPayWaySelected matches exactly. It
     * doubles as that entry's payment mode.
     */
    private static final String GATEWAY_GOOGLE = "google";
    /**
     * onActivityResult reads a result only for REQ_CODE_FREECHARGE.
     */
    private static final int REQ_CODE_UPI = 201;
    private static final int REQ_CODE_FREECHARGE = 202;

    private Context mContext;
    private Retrofit retrofit;

    private ImageView imgBack;
    private TextView tvPlanTitle, tvPlanPrice, tvPlanInfo, tvOfferCode, tvOfferText, tvNoPayModes;
    private ImageView imgOfferLogo;
    private LinearLayout layoutOffer;
    private RecyclerView rvPayModes;
    private ProgressBar progressBar;
    private AdapterPayModes adapterPayModes;
    /**
     * Rows of the payment list in display order. Each mode response rebuilds it from empty, and
     * the adapter reads it by position.
     */
    private final ArrayList<PayWay> payWays = new ArrayList<>();

    // Subscription plan extras
    private boolean isPurchase = false;
    /**
     * Only "India", in any case, gets the INR price string. Any other value, including empty, gets
     * the USD string.
     */
    private String country = "";
    private String planPrice = "";
    private String planTitle = "";
    private String planVendor = "";
    private String couponVendor = "";
    private int planId = 0;
    private String gPlayPlanId = "";
    /**
     * Kept as a string. It is replaced only when the extra exists and is non-null, and is passed
     * unchanged to validatePurchase.
     */
    private String isAiPlan = "false";
    private String promocode = "";
    private String promocodeText = "";
    private String promocodeTerms = "";
    private String promocodeLogo = "";
    /**
     * Sent with every plan billing call. When it is non-empty, going back sets a result for the
     * plans screen.
     */
    private String userSubsId = "";
    /**
     * When true, addPayWays drops every mode whose type is "automated".
     */
    private boolean hideAutomated = false;
    /**
     * When present, its offer code is sent as the coupon, its vendor narrows the modes, and the
     * Play entry is not offered.
     */
    private Coupon coupon;

    // Program purchase extras
    private double programPrice = 0;
    /**
     * Shown before the formatted program price.
     */
    private String purchaseCurrency = "";
    private String proName = "";
    private String proDuration = "";
    /**
     * Kept as text. Only the Freecharge call converts it to an int, through toInt.
     */
    private String proId = "";

    private BillingClient billingClient;
    /**
     * Set from the Play product details just before the billing flow starts, then sent to the
     * server by validatePurchase.
     */
    private String gPlayPrice = "";
    private String gPlayCurrency = "";
    /**
     * The elapsedRealtime of the last accepted tap on a payment mode. Taps less than 1000 ms after
     * it are ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        // The views must exist before showPlan writes to them. getIntentData must come before
        // showPlan and getPayModes, because both read isPurchase and the coupon.
        init();

        getIntentData();

        showPlan();

        getPayModes();
    }

    private void init() {
        mContext = this;
        // One Retrofit instance serves every API call in this screen.
        retrofit = RetrofitUtils.getRetrofit(mContext);

        imgBack = findViewById(R.id.imgBack);
        tvPlanTitle = findViewById(R.id.tvPlanTitle);
        tvPlanPrice = findViewById(R.id.tvPlanPrice);
        tvPlanInfo = findViewById(R.id.tvPlanInfo);
        layoutOffer = findViewById(R.id.layoutOffer);
        imgOfferLogo = findViewById(R.id.imgOfferLogo);
        tvOfferCode = findViewById(R.id.tvOfferCode);
        tvOfferText = findViewById(R.id.tvOfferText);
        rvPayModes = findViewById(R.id.rvPayModes);
        tvNoPayModes = findViewById(R.id.tvNoPayModes);
        progressBar = findViewById(R.id.progressBar);

        imgBack.setOnClickListener(this);

        rvPayModes.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapterPayModes = new AdapterPayModes();
        rvPayModes.setAdapter(adapterPayModes);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Any plan_type other than "purchase" (case-insensitive), including no extra at all, makes
        // this a subscription checkout.
        isPurchase = "purchase".equalsIgnoreCase(intent.getStringExtra("plan_type"));
        country = text(intent.getStringExtra("country"));
        couponVendor = text(intent.getStringExtra("couponVendor"));

        // coupon is set only when the extra really is a Coupon. Any other type, or no extra,
        // leaves it null.
        Serializable couponExtra = intent.getSerializableExtra("Coupon");
        if (couponExtra instanceof Coupon) {
            coupon = (Coupon) couponExtra;
        }

        if (isPurchase) {
            programPrice = intent.getDoubleExtra("programPrice", 0);
            purchaseCurrency = text(intent.getStringExtra("purchaseCurrency"));
            proName = text(intent.getStringExtra("proName"));
            proDuration = text(intent.getStringExtra("proDuration"));
            proId = text(intent.getStringExtra("proId"));
        } else {
            planPrice = text(intent.getStringExtra("planPrice"));
            planTitle = text(intent.getStringExtra("planTitle"));
            planVendor = text(intent.getStringExtra("planVendor"));
            planId = intent.getIntExtra("planId", 0);
            gPlayPlanId = text(intent.getStringExtra("gPlayPlanId"));
            if (intent.hasExtra("isAiPlan") && intent.getStringExtra("isAiPlan") != null) {
                isAiPlan = intent.getStringExtra("isAiPlan");
            }
            promocode = text(intent.getStringExtra("promocode"));
            promocodeText = text(intent.getStringExtra("promocodeText"));
            promocodeTerms = text(intent.getStringExtra("promocodeTerms"));
            promocodeLogo = text(intent.getStringExtra("promocodeLogo"));
            userSubsId = text(intent.getStringExtra("userSubsId"));
            hideAutomated = intent.getBooleanExtra("hideAutomated", false);
        }
    }

    private void showPlan() {
        if (isPurchase) {
            tvPlanTitle.setText(proName);
            // "###.##" keeps at most two decimals and drops trailing zeros, so 199.0 shows as
            // "199" and 199.5 as "199.5".
            tvPlanPrice.setText(String.format(getString(R.string.program_tag_paid), purchaseCurrency,
                    new DecimalFormat("###.##").format(programPrice)));
            setInfo(proDuration);
        } else {
            tvPlanTitle.setText(planTitle);
            if (country.equalsIgnoreCase("India")) {
                tvPlanPrice.setText(getString(R.string.currency_inr, planPrice));
            } else {
                tvPlanPrice.setText(getString(R.string.currency_usd, planPrice));
            }
            setInfo(promocodeTerms);
        }

        String offerCode = "";
        String offerText = "";
        String offerLogo = "";
        // A coupon's offer wins over a promocode. When neither yields a code, the offer block is
        // left as the layout has it.
        if (coupon != null) {
            offerCode = text(coupon.getOfferCode());
            offerText = text(coupon.getOfferText());
            offerLogo = text(coupon.getLogo());
        } else if (!promocode.isEmpty()) {
            offerCode = promocode;
            offerText = promocodeText;
            offerLogo = promocodeLogo;
        }
        if (!offerCode.isEmpty()) {
            layoutOffer.setVisibility(View.VISIBLE);
            tvOfferCode.setText(offerCode);
            tvOfferText.setText(offerText);
            if (!offerLogo.isEmpty()) {
                new GlideUtils().loadGlideImage(mContext, imgOfferLogo, offerLogo);
            }
        }
    }

    private void setInfo(String info) {
        // Null or empty text hides the info line rather than leaving a blank row.
        if (info == null || info.isEmpty()) {
            tvPlanInfo.setVisibility(View.GONE);
        } else {
            tvPlanInfo.setVisibility(View.VISIBLE);
            tvPlanInfo.setText(info);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The offer link's checkout (opened for a result by the plans) takes the plans back with it.
        if (!userSubsId.isEmpty()) {
            // Set before super.onBackPressed finishes the activity, so the caller receives it.
            setResult(ActivitySubscriptionPlans.REQUEST_CODE_USER_SUBS_ONBACK);
        }
        super.onBackPressed();
    }

    //region Payment modes
    private void getPayModes() {
        // The spinner shows and the empty message hides until this request returns.
        progressBar.setVisibility(View.VISIBLE);
        tvNoPayModes.setVisibility(View.GONE);
        RestCallInterface api = retrofit.create(RestCallInterface.class);
        // Program purchases send the coupon code, which is empty without a coupon. Plans send only
        // the device type.
        Call<PayModesResp> call = isPurchase ? api.getPaymentModesProgram(DEVICE_TYPE, couponCode())
                : api.getPaymentModes(DEVICE_TYPE);
        call.enqueue(new Callback<PayModesResp>() {
            @Override
            public void onResponse(@NonNull Call<PayModesResp> call, @NonNull Response<PayModesResp> response) {
                progressBar.setVisibility(View.GONE);
                // Cleared first so the list reflects only this response.
                payWays.clear();
                if (response.isSuccessful() && response.body() != null) {
                    if (Boolean.TRUE.equals(response.body().getStatus()) && response.body().getData() != null) {
                        addPayWays(response.body().getData());
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    // A 401 signs the user out and returns before the list or the empty message is
                    // touched.
                    logoutUser();
                    return;
                } else {
                    showError(response);
                }
                // The Play entry is added even when the API refused or failed, so an eligible plan
                // still has a way to pay.
                addGooglePlay();
                adapterPayModes.notifyDataSetChanged();
                tvNoPayModes.setVisibility(payWays.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<PayModesResp> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                LogUtils.LOGE(TAG, "" + t.getMessage());
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                payWays.clear();
                // Same handling as a refused response: only the Play entry, if allowed, remains.
                addGooglePlay();
                adapterPayModes.notifyDataSetChanged();
                tvNoPayModes.setVisibility(payWays.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void addPayWays(List<PayModesData> data) {
        ArrayList<PayModesData> modes = new ArrayList<>();
        for (PayModesData mode : data) {
            if (mode == null) {
                continue;
            }
            // A missing status counts as active. Any status other than "Active", in any case, is
            // skipped.
            if (mode.getStatus() != null && !mode.getStatus().equalsIgnoreCase("Active")) {
                continue;
            }
            if (hideAutomated && "automated".equalsIgnoreCase(mode.getType())) {
                continue;
            }
            modes.add(mode);
        }
        // A coupon is for its own vendor: offer only that vendor's modes when the list has them.
        String vendor = coupon != null && coupon.getVendor() != null ? coupon.getVendor() : couponVendor;
        // The coupon's own vendor wins; otherwise the couponVendor extra is used. An empty vendor
        // skips this narrowing.
        if (!vendor.isEmpty()) {
            ArrayList<PayModesData> vendorModes = new ArrayList<>();
            for (PayModesData mode : modes) {
                if (vendor.equalsIgnoreCase(mode.getGateway())) {
                    vendorModes.add(mode);
                }
            }
            // When no mode's gateway matches the vendor, the full filtered list stays, so the user
            // is not left with nothing to pay with.
            if (!vendorModes.isEmpty()) {
                modes = vendorModes;
            }
        }
        // Sorts ascending by order, with a null order counted as Integer.MAX_VALUE. Orders 2, null
        // and 1 become 1, 2, null. Collections.sort is stable, so equal orders keep the API's
        // sequence.
        Collections.sort(modes, new Comparator<PayModesData>() {
            @Override
            public int compare(PayModesData a, PayModesData b) {
                int orderA = a.getOrder() == null ? Integer.MAX_VALUE : a.getOrder();
                int orderB = b.getOrder() == null ? Integer.MAX_VALUE : b.getOrder();
                return Integer.compare(orderA, orderB);
            }
        });
        for (PayModesData mode : modes) {
            // Null title, gateway or mode become "", so the later toLowerCase and equalsIgnoreCase
            // calls never meet null.
            payWays.add(new PayWay(text(mode.getTitle()), text(mode.getGateway()), text(mode.getPaymentMode())));
        }
    }

    /** A plan with a Google Play product can also be paid through Google Play billing. */
    private void addGooglePlay() {
        // Offered only for a plan, not a program purchase, and only with a Play product id, no
        // coupon and no promocode. Index 0 puts it first.
        if (!isPurchase && !gPlayPlanId.isEmpty() && coupon == null && promocode.isEmpty()) {
            payWays.add(0, new PayWay(getString(R.string.checkout_google_play), GATEWAY_GOOGLE, GATEWAY_GOOGLE));
        }
    }

    private void onPayWaySelected(PayWay way) {
        // Debounce: taps at 5000 ms and then 5600 ms start only one payment.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Connectivity is checked before any order request or billing flow starts.
        if (!isOnline(mContext)) {
            Utils.showNoInternetMsg(mContext);
            return;
        }
        // The exact "google" match is tested first, then substring tests in order. A gateway
        // "amazonpay" goes to Amazon Pay, and any gateway not matched falls to the web checkout.
        String gateway = way.gateway.toLowerCase();
        LogUtils.LOGD(TAG, "pay with " + gateway + "/" + way.paymentMode);
        if (gateway.equals(GATEWAY_GOOGLE)) {
            payWithGooglePlay();
        } else if (gateway.contains("amazon")) {
            payWithAmazon(way);
        } else if (gateway.contains("freecharge")) {
            payWithFreecharge(way);
        } else if (gateway.contains("operator") || gateway.contains("osip")) {
            Utils.openOSIPPaymentFlow(mContext);
        } else {
            payWithGateway(way);
        }
    }
    //endregion

    //region Web checkout and UPI
    private void payWithGateway(final PayWay way) {
        // Each payment call shows progress here, and PayCallback hides it on both response and
        // failure.
        showProgress(mContext);
        RestCallInterface api = retrofit.create(RestCallInterface.class);
        Call<BillingResp> call;
        if (isPurchase) {
            // A purchase sends proId and "purchase". A plan sends planId as text, plus promocode
            // and userSubsId. Both send the coupon code and device identifiers.
            call = api.getBillingRespForProgramPurchase(proId, way.gateway, DEVICE_TYPE, way.paymentMode, couponCode(),
                    "purchase", Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext));
        } else {
            call = api.getBillingRespForType(String.valueOf(planId), way.gateway, DEVICE_TYPE, "", false,
                    way.paymentMode, couponCode(), promocode, userSubsId, Utils.getAndroidId(mContext),
                    Utils.getAndroidGoogleAdversity(mContext));
        }
        call.enqueue(new PayCallback<BillingResp>() {
            @Override
            void onBody(BillingResp body) {
                // Comparing through String.valueOf accepts status as either a Boolean true or the
                // string "true". The billing URL must also be non-empty.
                if ("true".equals(String.valueOf(body.getStatus())) && body.getBillingInfo() != null
                        && body.getBillingInfo().getUrl() != null && !body.getBillingInfo().getUrl().isEmpty()) {
                    openPaymentPage(way, body.getBillingInfo().getUrl());
                } else {
                    Toast.makeText(mContext, "" + body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openPaymentPage(PayWay way, String url) {
        // The UPI screen is used when the mode is "upi" or the URL has the upi: scheme. A gateway
        // containing "paytm" marks the UPI type as PayTm.
        if (way.paymentMode.equalsIgnoreCase("upi") || url.startsWith("upi:")) {
            Intent intent = new Intent(mContext, ActivityUpiSubscription.class);
            intent.putExtra("upilink", url);
            intent.putExtra("UpiType", way.gateway.toLowerCase().contains("paytm") ? "UpiTypePayTm" : "UpiTypeOther");
            if (isPurchase) {
                intent.putExtra("plan_type", "purchase");
            }
            startActivityForResult(intent, REQ_CODE_UPI);
        } else {
            Intent intent = new Intent(mContext, ActivitySubscriptionPayment.class);
            intent.putExtra("url", url);
            // The web payment page is started without expecting a result.
            startActivity(intent);
        }
    }
    //endregion

    //region Freecharge
    private void payWithFreecharge(PayWay way) {
        showProgress(mContext);
        RestCallInterface api = retrofit.create(RestCallInterface.class);
        Call<JsonObject> call;
        if (isPurchase) {
            // toInt turns " 42 " into 42 and non-numeric text into 0.
            call = api.getDataProgramPurchaseFreecharge(toInt(proId), way.gateway, DEVICE_TYPE, couponCode(), "purchase",
                    Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext));
        } else {
            call = api.getData(planId, way.gateway, DEVICE_TYPE, promocode, userSubsId,
                    Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext));
        }
        call.enqueue(new PayCallback<JsonObject>() {
            @Override
            void onBody(JsonObject body) {
                JsonElement data = body.get("data");
                // status must be present and a JSON primitive read as a boolean; otherwise the
                // call counts as failed.
                boolean status = body.has("status") && body.get("status").isJsonPrimitive() && body.get("status").getAsBoolean();
                if (status && data != null && data.isJsonObject() && data.getAsJsonObject().has("params")) {
                    Intent intent = new Intent(mContext, FreechargePaymentActivity.class);
                    // The params object is passed on as JSON text, along with the whole data
                    // object.
                    intent.putExtra("params", data.getAsJsonObject().get("params").toString());
                    intent.putExtra("data", data.toString());
                    startActivityForResult(intent, REQ_CODE_FREECHARGE);
                } else {
                    Toast.makeText(mContext, body.has("message") ? body.get("message").getAsString() : "",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //endregion

    //region Amazon Pay
    private void payWithAmazon(PayWay way) {
        showProgress(mContext);
        RestCallInterface api = retrofit.create(RestCallInterface.class);
        Call<AmazonData> call;
        if (isPurchase) {
            call = api.getAmazonRespForTypePurchaseProgram(proId, way.gateway, DEVICE_TYPE, "", couponCode(), "purchase",
                    Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext));
        } else {
            call = api.getAmazonRespForType(String.valueOf(planId), way.gateway, DEVICE_TYPE, "", promocode, userSubsId,
                    Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext));
        }
        call.enqueue(new PayCallback<AmazonData>() {
            @Override
            void onBody(AmazonData body) {
                AmazonRespData data = body.getAmazonRespData();
                // Continues only when status is Boolean true and a signature URL came back.
                if (Boolean.TRUE.equals(body.getStatus()) && data != null && data.getSignatureUrl() != null) {
                    openAmazonPay(data);
                } else {
                    Toast.makeText(mContext, "" + body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Hands the signed order to the Amazon Pay screen, which comes back here through onNewIntent. */
    private void openAmazonPay(AmazonRespData data) {
        // The order fields are appended as query parameters on the signature URL, with any null
        // value sent as "".
        Uri.Builder url = Uri.parse(data.getSignatureUrl()).buildUpon();
        AmazonRespData.AmazonParameter parameter = data.getParameter();
        if (parameter != null) {
            url.appendQueryParameter("orderTotalAmount", text(parameter.getOrderTotalAmount()));
            url.appendQueryParameter("orderTotalCurrencyCode", text(parameter.getOrderTotalCurrencyCode()));
            url.appendQueryParameter("sellerOrderId", text(parameter.getSellerOrderId()));
            url.appendQueryParameter("isSandbox", text(parameter.getIsSandbox()));
        }
        // The static PwainSdk fields are set before PWAINActivity starts. The return intent names
        // this activity, so the result arrives in onNewIntent.
        PwainSdk.intent = new Intent(mContext, ActivityCheckout.class);
        PwainSdk.browserUrl = url.build().toString();
        PwainSdk.customTabUrl = PwainSdk.browserUrl;
        PwainSdk.setResponse(null);
        PwainSdk.setOperation(Operation.PROCESS_PAYMENT, mContext);
        startActivity(new Intent(mContext, PWAINActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a data bundle is ignored. A bundle without a
        // PWAINProcessPaymentResponse is treated as a cancelled payment.
        Bundle data = intent.getBundleExtra("data");
        if (data == null) {
            return;
        }
        Serializable pwainResponse = data.getSerializable("pwainResponse");
        if (pwainResponse instanceof PWAINProcessPaymentResponse) {
            verifyAmazonPay((PWAINProcessPaymentResponse) pwainResponse);
        } else {
            Toast.makeText(mContext, getString(R.string.checkout_payment_cancelled), Toast.LENGTH_SHORT).show();
        }
    }

    private void verifyAmazonPay(PWAINProcessPaymentResponse pwainResponse) {
        showProgress(mContext);
        // Gson serializes the SDK response to JSON, which goes to the purchase or the plan
        // verification endpoint depending on isPurchase.
        String json = new Gson().toJson(pwainResponse);
        RestCallInterface api = retrofit.create(RestCallInterface.class);
        Call<JsonObject> call = isPurchase ? api.amazonVerifyResponsePurchaseProgram(json) : api.amazonVerifyResponse(json);
        call.enqueue(new PayCallback<JsonObject>() {
            @Override
            void onBody(JsonObject body) {
                // Only the server's message is shown; this screen changes nothing else after
                // verification.
                Toast.makeText(mContext, body.has("message") ? body.get("message").getAsString() : "",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    //endregion

    //region Google Play billing
    private void payWithGooglePlay() {
        if (billingClient == null) {
            // Built once, on first use, with this activity as the purchases listener, so results
            // arrive in onPurchasesUpdated. Pending purchases are enabled when the client is
            // built.
            billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
        }
        // A connected client goes straight to the product query. Otherwise the query waits for a
        // successful connection below.
        if (billingClient.isReady()) {
            queryGooglePlayPlan();
            return;
        }
        showProgress(mContext);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                hideProgress();
                LogUtils.LOGD(TAG, "onBillingSetupFinished() response code:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryGooglePlayPlan();
                } else {
                    Toast.makeText(mContext, getString(R.string.checkout_google_play_unavailable), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the progress is hidden. isReady is then false, so the next Play tap
                // reconnects.
                hideProgress();
                LogUtils.LOGD(TAG, "onBillingServiceDisconnected()");
            }
        });
    }

    private void queryGooglePlayPlan() {
        List<String> skuList = new ArrayList<>();
        skuList.add(gPlayPlanId);
        // Queries a single subscription product whose id is gPlayPlanId.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                SkuDetails plan = null;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // Keeps the entry whose SKU equals gPlayPlanId. A non-OK result, a null list
                    // or no match ends in the toast below.
                    for (SkuDetails details : skuDetailsList) {
                        if (gPlayPlanId.equals(details.getSku())) {
                            plan = details;
                        }
                    }
                }
                if (plan == null) {
                    Toast.makeText(mContext, "Unable to fetch google play plan.", Toast.LENGTH_SHORT).show();
                    return;
                }
                gPlayPrice = plan.getPrice();
                gPlayCurrency = plan.getPriceCurrencyCode();
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(plan).build();
                // The result of the purchase itself arrives later in onPurchasesUpdated; only the
                // launch code is logged here.
                BillingResult result = billingClient.launchBillingFlow(ActivityCheckout.this, flowParams);
                LogUtils.LOGD(TAG, "launchBillingFlow() response code:" + result.getResponseCode());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        LogUtils.LOGD(TAG, "onPurchasesUpdated() response code: " + billingResult.getResponseCode());
        // Only purchases in the PURCHASED state go to the server. Pending ones are skipped here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    validatePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(mContext, getString(R.string.checkout_payment_cancelled), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.checkout_google_play_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /** The server decides: only its "Active" answer completes the subscription. */
    private void validatePurchase(final Purchase purchase) {
        showProgress(mContext);
        // Sends the Play price and currency, the purchase's original JSON, device identifiers and
        // isAiPlan for the server to check.
        retrofit.create(RestCallInterface.class).validatePurchase(gPlayPrice, gPlayCurrency, purchase.getOriginalJson(), "",
                Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext), isAiPlan).enqueue(new PayCallback<InAppBillingResp>() {
            @Override
            void onBody(InAppBillingResp body) {
                String msg = body.getMessage() + "";
                if (body.getInAppBillingData() != null
                        && "Active".equalsIgnoreCase(body.getInAppBillingData().getSubscription_status())) {
                    // The purchase is acknowledged only after the server reports Active. The plans
                    // screen is then brought forward with CLEAR_TOP and SINGLE_TOP, carrying the
                    // success extras, and this screen finishes.
                    acknowledge(purchase);
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("Result", "success");
                    intent.putExtra("Message", msg);
                    intent.putExtra("subStatus", "Active");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void acknowledge(Purchase purchase) {
        // Skips a purchase that is already acknowledged, or when there is no client to acknowledge
        // through.
        if (purchase.isAcknowledged() || billingClient == null) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                LogUtils.LOGD(TAG, "onAcknowledgePurchaseResponse() " + billingResult.getResponseCode());
            }
        });
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.LOGD(TAG, "onActivityResult " + requestCode + "::" + resultCode);
        // Only a Freecharge result with a RESULT extra is shown to the user.
        if (requestCode == REQ_CODE_FREECHARGE && data != null && data.hasExtra("RESULT")) {
            Toast.makeText(mContext, "" + data.getStringExtra("RESULT"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection, if one was ever made, before the activity is torn down.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /** A payment call's answer: its body when the API answered, else the refusal's or the failure's message. */
    private abstract class PayCallback<T> implements Callback<T> {
        abstract void onBody(T body);

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            // Progress is hidden first on every path, matching the showProgress call made before
            // each enqueue.
            hideProgress();
            if (response.isSuccessful() && response.body() != null) {
                onBody(response.body());
            } else {
                showError(response);
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            hideProgress();
            Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** The API's own message for a refused call; a lapsed session signs the user out. */
    private void showError(Response<?> response) {
        if (response.code() == 401) {
            logoutUser();
            return;
        }
        String message = getString(R.string.checkout_payment_failed);
        try {
            // When the error body parses as JSON with a message, that message replaces the
            // default. Any read or parse failure keeps the default and logs it.
            if (response.errorBody() != null) {
                JSONObject error = new JSONObject(response.errorBody().string());
                if (error.has("message")) {
                    message = error.getString("message");
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "" + e.getMessage());
        }
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    private String couponCode() {
        // Returns an empty string without a coupon, so the calls always send a non-null code.
        return coupon != null && coupon.getOfferCode() != null ? coupon.getOfferCode() : "";
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int toInt(String value) {
        try {
            // Trims before parsing. Null, empty or non-numeric input all return 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** One way to pay: a payment mode from the API or Google Play. */
    private static class PayWay {
        final String title;
        final String gateway;
        final String paymentMode;

        PayWay(String title, String gateway, String paymentMode) {
            this.title = title;
            this.gateway = gateway;
            this.paymentMode = paymentMode;
        }
    }

    private class AdapterPayModes extends RecyclerView.Adapter<AdapterPayModes.PayModeHolder> {

        @NonNull
        @Override
        public PayModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pay_mode, parent, false);
            return new PayModeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PayModeHolder holder, int position) {
            final PayWay way = payWays.get(position);
            // An empty title falls back to the gateway name, so no row shows up blank.
            holder.tvPayMode.setText(way.title.isEmpty() ? way.gateway : way.title);
            holder.tvPayMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPayWaySelected(way);
                }
            });
        }

        @Override
        public int getItemCount() {
            return payWays.size();
        }

        class PayModeHolder extends RecyclerView.ViewHolder {
            final TextView tvPayMode;

            PayModeHolder(View itemView) {
                super(itemView);
                tvPayMode = itemView.findViewById(R.id.tvPayMode);
            }
        }
    }
}
