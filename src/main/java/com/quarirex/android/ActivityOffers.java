/*
 * Shows the offers fetched through ActivityOffersController, filtered by an optional plan id from
 * the intent, and lets the user tap a listed coupon or type a code. A typed code is first matched
 * case-insensitively against the loaded coupons, and a match goes straight to ActivityCheckout.
 * Otherwise a promo-code dialog verifies the code with the server, and the response leads to a
 * generic-plan picker, a proceed step that activates the code, a free-period dialog, or an error.
 * The planId and upcId fields are shared state: picking a generic plan sets them for the next
 * verify call, and the cancel and back paths reset them. One click timestamp throttles both the
 * screen's own buttons and the adapter's coupon taps.
 */
package com.quarirex.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarirex.android.adapter.AdapterGenericFlow;
import com.quarirex.android.adapter.AdapterOffers;
import com.quarirex.android.adapter.AdapterViewTerms;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.Offers.Coupon;
import com.quarirex.android.models.Offers.Offer;
import com.quarirex.android.models.promo_codes.GenericPlan;
import com.quarirex.android.models.promo_codes.PromoCodeData;
import com.quarirex.android.models.promo_codes.PromoCodeFreePeriodSubscription;
import com.quarirex.android.models.promo_codes.PromoCodeResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the listener for four sources: its own views, coupon taps from AdapterOffers, fetch
 * callbacks from the controller, and plan picks from AdapterGenericFlow.
 */
public class ActivityOffers extends BaseActivity implements View.OnClickListener, AdapterOffers.OnOfferCouponClickListener, ActivityOffersController.OffersFetchListener, AdapterGenericFlow.OnGenericPlanClick {

    private Context mContext;
    private ImageView imgBack;
    private TextView textViewApply;
    private RecyclerView recyclerOffers;
    private AdapterOffers adapterOffers;
    private DatabaseHelper db;
    private ArrayList<Offer> offerArrayList;
    private ActivityOffersController offersController;
    private Retrofit retrofit;
    private String TAG = ActivityOffers.class.getSimpleName() + "Tag";
    private BottomSheetDialog dialogTerms;
    private RecyclerView recyclerTerms;
    private AdapterViewTerms adapterViewTerms;
    private ArrayList<String> termsArrayList;
    private TextView textViewTermsTitle;
    private ImageButton imgCloseTermsDialog;
    private EditText editTextCouponCode;
    /**
     * Empty means no plan filter when offers arrive. After a generic plan pick it holds that
     * plan's id as text and is sent to the verify call.
     */
    private String planId = "";
    private String country = "";
    /**
     * Stays empty unless a generic plan was picked. A non-empty value is what lets clearUpcId and
     * the cancel button reset both ids.
     */
    private String upcId = "";
    private TextView textViewGreetings;
    private ProgressBar progressBar;
    private Group groupNoOffers;
    /**
     * Holds the time of the last accepted click, from SystemClock.elapsedRealtime(). It is shared
     * by onClick and onOfferCouponClicked, so a tap on either is dropped within one second of an
     * accepted tap on the other.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        // init must run first, because getData uses db, textViewGreetings and offersController,
        // which are all created there.
        init();

        // Reads the intent before the fetch starts, so planId is already set when
        // onOfferFetchComplete filters the results.
        getIntentData();

        getData();

    }


    /**
     * Initialization method
     */
    private void init() {
        mContext = this;

        retrofit = RetrofitUtils.getRetrofit(mContext);

        db = DatabaseHelper.getInstance(mContext);

        // The controller gets this activity as its OffersFetchListener, so its results come back
        // through onOfferPreFetching, onOfferFetchComplete and onOfferFetchFailed.
        offersController = new ActivityOffersController(this, retrofit);

        offerArrayList = new ArrayList<>();
        termsArrayList = new ArrayList<>();


        imgBack = findViewById(R.id.imgBack);
        textViewApply = findViewById(R.id.textViewApply);
        recyclerOffers = findViewById(R.id.recyclerOffers);
        textViewGreetings = findViewById(R.id.textViewGreetings);
        editTextCouponCode = findViewById(R.id.editTextCouponCode);
        progressBar = findViewById(R.id.progressBar);
        groupNoOffers = findViewById(R.id.groupNoOffers);

        imgBack.setOnClickListener(this);
        textViewApply.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerOffers.setLayoutManager(linearLayoutManager);

        // The adapter is given offerArrayList. onOfferFetchComplete refills this same list object
        // in place and then notifies the adapter, so the field is never reassigned.
        adapterOffers = new AdapterOffers(mContext, offerArrayList);
        recyclerOffers.setAdapter(adapterOffers);
        adapterOffers.setOnOfferCouponClickListener(this);


        // The terms sheet is built once here. openTerms only swaps its title and rows before
        // showing it.
        createBottomSheetDialog();
    }

    private void getIntentData() {
        if (getIntent().hasExtra("planId")) {
            planId = getIntent().getStringExtra("planId");
        }

        if (getIntent().hasExtra("country")) {
            country = getIntent().getStringExtra("country");
        }

        // getStringExtra returns null when the stored value isn't a String. Turning null into an
        // empty string lets later isEmpty and equalsIgnoreCase calls run without a null check.
        if (country == null) {
            country = "";
        }
        if (planId == null) {
            planId = "";
        }
    }

    /**
     * This method creates the reused terms bottom sheet dialog
     */
    private void createBottomSheetDialog() {
        // Inflated with a null parent because BottomSheetDialog.setContentView attaches the view
        // itself.
        @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.dialog_offer_terms, null);
        dialogTerms = new BottomSheetDialog(this);
        dialogTerms.setContentView(sheetView);
        //The user will not be able to cancel the dialog by clicking anywhere outside the dialog.
        dialogTerms.setCanceledOnTouchOutside(false);
        //Cancelling is disabled; the back key is handled by the key listener below.
        dialogTerms.setCancelable(false);

        // The listener returns true for every key, so the sheet consumes all key events while it
        // is shown. Back uses hide rather than dismiss, which keeps the single sheet reusable for
        // the next openTerms call.
        dialogTerms.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    dialogTerms.hide();

                }
                return true;
            }
        });


        textViewTermsTitle = sheetView.findViewById(R.id.textViewTermsTitle);

        imgCloseTermsDialog = sheetView.findViewById(R.id.imgCloseTermsDialog);
        imgCloseTermsDialog.setOnClickListener(this);

        recyclerTerms = sheetView.findViewById(R.id.recyclerTerms);
        recyclerTerms.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerTerms.setLayoutManager(linearLayoutManager);

        // The adapter is given termsArrayList, and openTerms clears and refills that same list
        // before notifying.
        adapterViewTerms = new AdapterViewTerms(termsArrayList);
        recyclerTerms.setAdapter(adapterViewTerms);

    }

    /**
     * This method fetches data to be used
     */
    private void getData() {
        String userFullName = db.getUserName();
        String userName = userFullName;
        textViewGreetings.setText(getString(R.string.offer_greeting, userName));

        // The call returns nothing directly. Progress and results arrive through the three
        // OffersFetchListener callbacks below.
        offersController.getAvailableOffers();

    }


    @Override
    public void onClick(View v) {
        // Throttles clicks to one per second. For example, with the last accepted click at 4800
        // ms, a click at 5300 ms (500 < 1000) is ignored and one at 5900 ms is accepted. Ignored
        // clicks don't move mLastClickTime.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCloseTermsDialog:
                dialogTerms.hide();
                break;
            // This is the screen's own apply button next to the code field. Taps on an offer row's
            // apply button come through onOfferCouponClicked.
            case R.id.textViewApply:
                checkCouponCode();
                break;
        }
    }

    /**
     * This method checks previously available coupon code
     * for applying if matches or applying it from our own side
     */
    private void checkCouponCode() {
        // The text isn't trimmed, so a code of only spaces counts as non-empty and goes on to
        // matching.
        String couponCode = editTextCouponCode.getText().toString();

        if (couponCode.isEmpty()) {
            //Show toast asking to enter a code
            Toast.makeText(mContext, "Please Enter Code", Toast.LENGTH_SHORT).show();
        } else {
            //Check if the code is present in available coupon codes or not and act appropriately
            checkCouponExist(couponCode);
        }
    }

    /**
     * This method triggers when coupon code is clicked from click event
     *
     * @param v      get view which is clicked
     * @param coupon get coupon data object
     */
    @Override
    public void onOfferCouponClicked(View v, Coupon coupon, String planPrice, String planTitle, String paymentVendor, int planId, String gPlayPlanId) {
        // Uses the same timestamp as onClick, so it follows the same one-second rule.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.textViewViewTerms:
                openTerms(coupon.getOfferCode(), coupon.getOfferTerms());
                break;
            // The row's apply button shares its id with the screen's apply button, but it reaches
            // this method only through the adapter callback.
            case R.id.textViewApply:
                applyCoupon(coupon, planPrice, planTitle, paymentVendor, planId, gPlayPlanId);
                break;
        }
    }

    /**
     * This method will redirect to the checkout activity which further allows for the making of payment
     *
     * @param coupon get coupon entity object
     */
    private void applyCoupon(Coupon coupon, String planPrice, String planTitle, String planVendor, int planId, String gPlayPlanId) {
        // Hands the coupon and its plan details to checkout. The same vendor value is sent under
        // both planVendor and couponVendor. finish() removes this screen, so back from checkout
        // doesn't return here.
        Intent intent = new Intent(this, ActivityCheckout.class);
        intent.putExtra("Coupon", coupon);
        intent.putExtra("planPrice", planPrice);
        intent.putExtra("planTitle", planTitle);
        intent.putExtra("planVendor", planVendor);
        intent.putExtra("couponVendor", planVendor);
        intent.putExtra("planId", planId);
        intent.putExtra("country", country);
        intent.putExtra("gPlayPlanId", gPlayPlanId);
        startActivity(intent);
        finish();
    }

    /**
     * This method opens the terms and condition bottom sheet dialog
     *
     * @param offerTitle to be shown on top of dialog as title
     * @param offerTerms to be shown as listed terms and conditions
     */
    private void openTerms(String offerTitle, ArrayList<String> offerTerms) {
        // A null title or null terms list becomes empty, so the sheet still opens, just with a
        // blank title or no rows.
        if (offerTitle == null) {
            offerTitle = "";
        }
        if (offerTerms == null) {
            offerTerms = new ArrayList<>();
        }

        textViewTermsTitle.setText(offerTitle);

        // Refills the adapter's own list in place rather than replacing it, so
        // notifyDataSetChanged shows the new terms.
        termsArrayList.clear();
        termsArrayList.addAll(offerTerms);
        adapterViewTerms.notifyDataSetChanged();

        if (dialogTerms != null) {
            dialogTerms.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This method hides soft keyboard
     */
    public void hideSoftKeyboard() {
        // Does nothing when no view has focus, because hiding the keyboard needs the focused
        // view's window token.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * This method shows soft keyboard
     *
     * @param view next to be focused
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before showSoftInput, because the input method attaches to the
        // focused view.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * This method show progressbar loading view
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This method hides progressbar loading view
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onOfferPreFetching() {
        // Starts the progress bar, which onOfferFetchComplete or onOfferFetchFailed hides again.
        showProgressBar();
    }

    @Override
    public void onOfferFetchComplete(ArrayList<Offer> list) {
        // Keeps only offers whose coupon list is non-empty, and when planId is set, only those
        // with a matching plan id. Example: planId "3" and offers for plans 1, 3 and 3, where the
        // second plan-3 offer has no coupons, leaves just the first plan-3 offer.
        hideProgressBar();
        offerArrayList.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOffers() != null && list.get(i).getOffers().size() > 0) {
                    if (planId.isEmpty()) {
                        offerArrayList.add(list.get(i));
                    } else {
                        if (list.get(i).getPlanId() == Integer.parseInt(planId)) {
                            offerArrayList.add(list.get(i));
                        }
                    }
                }
            }

            LogUtils.LOGD(TAG, "offerArrayList Size: " + offerArrayList.size());
            adapterOffers.notifyDataSetChanged();

        }

        // With nothing kept, the greeting is hidden and the no-offers group is shown. Otherwise
        // the greeting is shown and the group hidden.
        if(offerArrayList.size() == 0){
            textViewGreetings.setText("No offers found");
            textViewGreetings.setVisibility(View.GONE);
            groupNoOffers.setVisibility(View.VISIBLE);
        }else {
            textViewGreetings.setVisibility(View.VISIBLE);
            groupNoOffers.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOfferFetchFailed(int code, String message) {
        hideProgressBar();
        // The current list is left as it was, and the error message and code are shown together in
        // a toast.
        Toast.makeText(mContext, "FETCH FAILED: " + message + " Code-" + code, Toast.LENGTH_SHORT).show();
    }


    /**
     * Searches offers in list order, and each offer's coupons in order. The first coupon whose
     * code equals the typed code, ignoring case, wins. Example: typed "save10" matches a coupon
     * "SAVE10". Checkout then gets the coupon's own vendor, not the offer's, plus that offer's
     * price, title, product id and plan id.
     */
    private void checkCouponExist(String couponCode) {
        boolean isCouponFound = false;

        // The label lets the break on a match leave both the coupon loop and the offer loop at
        // once.
        found:
        for (int i = 0; i < offerArrayList.size(); i++) {
            ArrayList<Coupon> offerCoupon = offerArrayList.get(i).getOffers();

            // Joining with an empty string turns each field into text whatever its type.
            String planPrice = "" + offerArrayList.get(i).getPrice();

            String planTitle = "" + offerArrayList.get(i).getSubscriptionPlan();

            String gPlayPlanId = "" + offerArrayList.get(i).getGoogleProductId();

            int planId = offerArrayList.get(i).getPlanId();

            for (int j = 0; j < offerCoupon.size(); j++) {
                String coupon = offerCoupon.get(j).getOfferCode();
                String couponName = offerCoupon.get(j).getVendor();

                if (couponCode.equalsIgnoreCase(coupon)) {
                    applyCoupon(offerCoupon.get(j), planPrice, planTitle, couponName, planId, gPlayPlanId);
                    isCouponFound = true;
                    break found;
                }
            }
        }

        // Only an unmatched code reaches the server, and only when a connection is available;
        // offline, just a toast is shown.
        if (!isCouponFound) {
            if (isOnline(mContext)) {
                openPromoCodeDialog(couponCode);
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the verify dialog but never calls show here. The performClick at the end starts
     * verification at once, and verifyPromoCode shows the dialog only when the server lets the
     * code proceed.
     */
    private void openPromoCodeDialog(String promoCode) {
        Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setTitle("Promo Code");
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_promo_code);
        // A transparent window background lets the layout's own shape show as the dialog's edge.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stretches the dialog to the full screen width in pixels.
        layoutParams.width = displayMetrics.widthPixels;
        dialogWindow.setAttributes(layoutParams);

        TextView tvTitle = mDialog.findViewById(R.id.tvTitle);
        EditText etPromoCode = mDialog.findViewById(R.id.etPromoCode);

        TextView tvDesc = mDialog.findViewById(R.id.tvDesc);

        TextView tvCancel = mDialog.findViewById(R.id.tvCancel);
        TextView tvApply = mDialog.findViewById(R.id.tvApply);
        TextView tvError = mDialog.findViewById(R.id.tvError);

        etPromoCode.setText(promoCode);

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String promoCode = etPromoCode.getText().toString();
                // The button's label acts as this dialog's state. While it reads the apply string,
                // a tap verifies the code. Once verifyPromoCode relabels it "Proceed", the next
                // tap activates the code instead.
                String proceedStatus = tvApply.getText().toString();
                if (proceedStatus.equalsIgnoreCase(getString(R.string.apply))) {
                    if (promoCode.isEmpty()) {
                        tvError.setText("Please Enter Promo Code");
                        tvError.setVisibility(View.VISIBLE);
                    } else {
                        tvError.setVisibility(View.INVISIBLE);
                        tvError.setText("");

                        if (isOnline(mContext)) {
                            // Passes the current planId and upcId field values. They are empty
                            // unless a generic plan was picked, in which case they carry that
                            // plan's ids.
                            verifyPromoCode(promoCode, tvTitle, tvError, tvDesc, etPromoCode, tvApply, mDialog, planId, upcId);
                        } else {
                            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Reached when the label is no longer the apply string, which verifyPromoCode
                    // sets only after the server allowed the code to proceed.
                    activatePromoCode(promoCode, tvError, mDialog);

                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are reset only when upcId is non-empty, that is after a generic plan
                // pick. A planId that came from the intent without a upcId is kept. clearUpcId
                // applies the same rule.
                if (!upcId.isEmpty()) {
                    planId = "";
                    upcId = "";
                }
                mDialog.dismiss();
            }
        });

        // Simulates the first apply tap, so the prefilled code is verified without the user
        // pressing anything.
        tvApply.performClick();

    }

    private void openPromoCodeFreePeriodDialog(String promoCode, PromoCodeData promoCodeData) {
        Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setTitle("Promo Code");
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_promo_code_free_period);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.width = displayMetrics.widthPixels;
        dialogWindow.setAttributes(layoutParams);

        TextView tvTitle = mDialog.findViewById(R.id.tvTitle);


        TextView tvDesc = mDialog.findViewById(R.id.tvDesc);

        TextView tvCancel = mDialog.findViewById(R.id.tvCancel);
        TextView tvApply = mDialog.findViewById(R.id.tvApply);
        TextView tvError = mDialog.findViewById(R.id.tvError);

        TextView tvTerms = mDialog.findViewById(R.id.tvTerms);
        TextView tvTermsDesc = mDialog.findViewById(R.id.tvTermsDesc);

        ImageView offerLogo = mDialog.findViewById(R.id.offer_logo);

        tvTitle.setText(getString(R.string.activate_promo));
        tvApply.setText(getString(R.string.i_agree));
        tvError.setText("");
        tvError.setVisibility(View.INVISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        tvTermsDesc.setVisibility(View.VISIBLE);
        tvTerms.setVisibility(View.VISIBLE);
        tvDesc.setText(promoCodeData.getProceed_text());
        tvTermsDesc.setText(promoCodeData.getProceedTerms());
        GlideUtils loadNormalImage = new GlideUtils();
        loadNormalImage.loadGlideImage(mContext, offerLogo, promoCodeData.getOfferLogo());

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A positive number of free access days activates the code directly. Zero or fewer
                // sends the user to checkout for the code's subscription plan instead.
                if (promoCodeData.getFreeAccessDay() > 0) {
                    activatePromoCode(promoCode, tvError, mDialog);
                } else {
                    //open checkout for the promo code's subscription plan

                    PromoCodeFreePeriodSubscription subscriptionPlan = promoCodeData.getSubscriptionPlan();

                    mDialog.dismiss();

                    Intent intent = new Intent(ActivityOffers.this, ActivityCheckout.class);
                    // A country equal to "India", ignoring case, gets the INR price. Any other
                    // value, including the empty default, gets the USD price.
                    if (!country.equalsIgnoreCase("India")) {
                        intent.putExtra("planPrice", subscriptionPlan.getPriceUSD());
                    } else {
                        intent.putExtra("planPrice", subscriptionPlan.getPriceInr());
                    }

                    intent.putExtra("planTitle", subscriptionPlan.getPlanTitle());
                    intent.putExtra("planVendor", promoCodeData.getPaymentVendor());
                    intent.putExtra("couponVendor", promoCodeData.getPaymentVendor());
                    intent.putExtra("planId", subscriptionPlan.getSubscriptionId());
                    intent.putExtra("promocodeText", promoCodeData.getProceed_text());
                    intent.putExtra("promocodeTerms", promoCodeData.getProceedTerms());
                    intent.putExtra("promocode", promoCode);
                    intent.putExtra("promocodeLogo", promoCodeData.getOfferLogo());

                    intent.putExtra("country", country);
                    // The FAUPC extra is set to true on this path. applyCoupon doesn't set it.
                    intent.putExtra("FAUPC", true);

                    startActivity(intent);
                    // finish() removes this screen, so back from checkout doesn't return to the
                    // offers list.
                    finish();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets any generic plan selection before closing, so a later typed code is
                // verified without it.
                clearUpcId();
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    /**
     * The planId and upcId parameters hide the fields of the same name, so the values sent are
     * those read when apply was tapped. The platform is always sent as "android". Retrofit on
     * Android runs these callbacks on the main thread, so they can update views directly.
     */
    private void verifyPromoCode(String promoCode, TextView tvTitle, TextView tvError, TextView tvDesc, EditText etPromoCode, TextView tvApply, Dialog mDialog, String planId, String upcId) {
        showProgress(mContext);
        RestCallInterface apiInterface = retrofit.create(RestCallInterface.class);
        final Call<PromoCodeResp> call = apiInterface.verifyPromoCode(promoCode, "android", planId, upcId);
        call.enqueue(new Callback<PromoCodeResp>() {
            @Override
            public void onResponse(@NonNull Call<PromoCodeResp> call, @NonNull Response<PromoCodeResp> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus() && response.body().getPromoCodeData() != null) {

                        PromoCodeData promoCodeData = response.body().getPromoCodeData();

                        boolean isGenericCode = promoCodeData.isGenericCode();
                        boolean isFreeAccessUpcoming = promoCodeData.isFreeAccess();


                        // A generic code closes this dialog and lists its plans. Picking one comes
                        // back through onClick(GenericPlan, Dialog), which sets planId and upcId
                        // and verifies again.
                        if (isGenericCode) {
                            mDialog.dismiss();
                            showGenericCodePlans(promoCodeData.getGenericPlan());
                        } else {

                            if (promoCodeData.isProceed()) {
                                hideSoftKeyboard();



                                // This is the first point where the verify dialog becomes visible.
                                mDialog.show();

                                // Switches the same dialog into its proceed step: the input is
                                // hidden, the server's text is shown, and the button reads
                                // "Proceed", so the next tap calls activatePromoCode.
                                if (!isFreeAccessUpcoming) {
                                    tvTitle.setText(getString(R.string.activate_promo));
                                    etPromoCode.setVisibility(View.GONE);
                                    tvApply.setText("Proceed");
                                    tvError.setText("");
                                    tvError.setVisibility(View.INVISIBLE);
                                    tvDesc.setVisibility(View.VISIBLE);
                                    tvDesc.setText(promoCodeData.getProceed_text());


                                } else {
                                    // A free-access code swaps this dialog for the free-period
                                    // dialog, which owns the next step.
                                    mDialog.dismiss();
                                    openPromoCodeFreePeriodDialog(promoCode, promoCodeData);
                                }
                            } else {
                                // A code the server won't let proceed resets any generic plan
                                // selection, shows the server message as a toast, and closes the
                                // dialog.
                                clearUpcId();
                                tvDesc.setVisibility(View.GONE);
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(response.body().getMessage());
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                mDialog.dismiss();
                            }
                        }
                    } else {
                        // A false status or missing data is handled the same way as a code that
                        // can't proceed.
                        clearUpcId();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(response.body().getMessage());
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        mDialog.dismiss();
                    }


                } else {
                    // For an unsuccessful HTTP response, the error body is read as JSON and its
                    // "message" field is shown. Any read or parse failure shows the exception's
                    // message instead.
                    mDialog.dismiss();
                    try {
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PromoCodeResp> call, Throwable t) {
                // On a network failure the spinner is hidden and the dialog closed, so the user is
                // back at the offers list.
                hideProgress();
                mDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Clears both ids only when upcId is set, matching the cancel button in openPromoCodeDialog.
     */
    private void clearUpcId() {
        if (!upcId.isEmpty()) {
            planId = "";
            upcId = "";
        }
    }

    private void activatePromoCode(String promoCode, TextView tvError, Dialog mDialog) {
        showProgress(mContext);
        RestCallInterface apiInterface = retrofit.create(RestCallInterface.class);
        final Call<PromoCodeResp> call = apiInterface.activatePromoCode(promoCode, "android", "true");
        call.enqueue(new Callback<PromoCodeResp>() {
            @Override
            public void onResponse(@NonNull Call<PromoCodeResp> call, @NonNull Response<PromoCodeResp> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus() && response.body().getPromoCodeData() != null) {

                        PromoCodeData promoCodeData = response.body().getPromoCodeData();

                        // An activated code marks the app-wide subscription status "Active",
                        // closes the dialog, and leaves through promoSuccess.
                        if (promoCodeData.isActivate()) {
                            ((MyApplication) getApplication()).setSubscriptionStatus("Active");

                            mDialog.dismiss();


                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            promoSuccess();
                        }
                    } else {
                        // A false status leaves the dialog open and shows the server message in
                        // it, so the user can tap again.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(response.body().getMessage());
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    try {
                        // Unlike verifyPromoCode, an HTTP error here keeps the dialog open and
                        // only shows the error body's "message".
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, obj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PromoCodeResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        });


    }

    private void promoSuccess() {
        Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ActivitySubscriptionPlans to the front and
        // closes the activities above it. The Result extra tells that screen the code was applied.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Result", "success");
        startActivity(intent);
        finish();
    }


    /**
     * The list must be an ArrayList at runtime, since it is cast to ArrayList when the adapter is
     * built. Returning true from the key listener consumes every key while the dialog is open.
     */
    public void showGenericCodePlans(List<GenericPlan> listGeneric) {

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_generic_promo_code_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.width = displayMetrics.widthPixels;
        dialogWindow.setAttributes(layoutParams);

        RecyclerView rvGenericPromo = dialog.findViewById(R.id.rvGenericPromoCode);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvGenericPromo.setLayoutManager(manager);
        // The adapter gets this activity as its click listener and the dialog itself, and both are
        // handed back in onClick(GenericPlan, Dialog).
        AdapterGenericFlow adapterCountryLang = new AdapterGenericFlow(mContext, (ArrayList<GenericPlan>) listGeneric, this, country, dialog);
        rvGenericPromo.setAdapter(adapterCountryLang);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back resets any generic plan selection before closing, the same as the
                    // cancel buttons.
                    clearUpcId();
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }


    @Override
    public void onClick(GenericPlan plan, Dialog dialog) {
        dialog.dismiss();
        planId = "" + plan.getPlanId();
        upcId = "" + plan.getUpcId();
        openPromoCodeDialog(plan.getPromoCode());
    }
}
