/*
 * Shows a list of purchase offer coupons loaded from a REST service and then sends the user to
 * ActivityCheckout, passing along the program details from the launching intent. onCreate reads
 * those extras, findViewId wires up the toolbar, list, swipe refresh and terms dialog, and
 * getPurchaseOffer fills offerArrayList, which the adapter holds by reference. If a load ends with
 * an empty list, the screen goes straight to checkout. Otherwise, tapping a coupon either opens a
 * bottom sheet of its terms or passes the coupon on to checkout. Each path to checkout calls
 * finish(), so pressing back from checkout never lands here.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarirex.android.adapter.AdapterPurchaseOffersProgram;
import com.quarirex.android.adapter.AdapterViewTerms;
import com.quarirex.android.models.Offers.Coupon;
import com.quarirex.android.models.purchaseOfferPrograms.PurchaseOfferResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the toolbar and dialog click handler, the coupon row listener and the swipe refresh
 * listener all at once.
 */
public class PurchaseOfferListActivity extends BaseActivity implements View.OnClickListener,
        AdapterPurchaseOffersProgram.OnPurchaseOfferCouponClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Its refreshing indicator is cleared in both request callbacks, whether the request succeeds
     * or fails.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    private String TAG = PurchaseOfferListActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView tvHeaderText, tvHeaderSkip;
    private ImageView ivBack;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private Group groupNoOffers;
    private AdapterPurchaseOffersProgram adapterOffers;
    private Context mContext;
    private Retrofit retrofit;
    /**
     * The adapter gets this same instance in findViewId, so it is cleared and refilled in place
     * and never replaced.
     */
    private ArrayList<Coupon> offerArrayList = new ArrayList<>();
    /**
     * Holds the elapsedRealtime of the last accepted coupon tap. Starting at 0 lets the first tap
     * through once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    private BottomSheetDialog dialogTerms;
    private TextView textViewTermsTitle;
    private ImageButton imgCloseTermsDialog;
    private RecyclerView recyclerTerms;
    private AdapterViewTerms adapterViewTerms;
    /**
     * Backing list for AdapterViewTerms, refilled by openTerms each time the sheet opens.
     */
    private ArrayList<String> termsArrayList = new ArrayList<>();

    /**
     * These program details are copied from the launching intent and sent unchanged to checkout on
     * every exit path.
     */
    private String proId = "";
    private String purchaseStatus = "";
    private String purchaseCurrency = "";
    private String proName = "";
    private String proDuration = "";
    private String country = "";
    private double programPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_offer_list);
        retrofit = RetrofitUtils.getRetrofit(mContext);

        // Get Intent parameters
        programPrice = getIntent().getExtras().getDouble("programPrice", 0);
        // The activity must be started with extras, because getExtras() is dereferenced directly.
        // A missing string key leaves its field null, and a missing price leaves 0.
        purchaseCurrency = getIntent().getExtras().getString("purchaseCurrency");
        proName = getIntent().getExtras().getString("proName");
        proDuration = getIntent().getExtras().getString("proDuration");
        proId = getIntent().getExtras().getString("proId");
        country = getIntent().getExtras().getString("country");

        // Must run before getPurchaseOffer, because the callbacks use the adapter, swipe layout
        // and header views created here.
        findViewId();
        // When offline, no request is sent and the title and skip stay visible as findViewId set
        // them.
        if (isOnline(this)) {
            // Hidden during the first load and shown again after a non-empty result or a network
            // failure.
            tvHeaderText.setVisibility(View.INVISIBLE);
            tvHeaderSkip.setVisibility(View.INVISIBLE);
            getPurchaseOffer(true);
        }
    }

    public void findViewId() {
        // mContext is only assigned here; the adapter, the terms layout manager and the error
        // toasts depend on it.
        mContext = this;
        toolbar = findViewById(R.id.toolbar);
        tvHeaderText = toolbar.findViewById(R.id.tvTitle);
        tvHeaderSkip = toolbar.findViewById(R.id.tvSkip);
        ivBack = toolbar.findViewById(R.id.imgBack);

        tvHeaderText.setText(getString(R.string.title_activity_offers));
        // Skip stays visible by default so the user can bypass offers, for example when offline
        // and nothing loads.
        tvHeaderSkip.setVisibility(View.VISIBLE);

        tvHeaderSkip.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerOffers);
        progressBar = findViewById(R.id.progressBar);
        groupNoOffers = findViewById(R.id.groupNoOffers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapterOffers = new AdapterPurchaseOffersProgram(mContext, offerArrayList);
        recyclerView.setAdapter(adapterOffers);
        // Routes the apply and view-terms taps from each row to onPurchaseOfferCouponClicked.
        adapterOffers.setOnPurchaseOfferCouponClickListener(this);

        // Swipe refresh
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        // Set a listener to be notified when a refresh is triggered via the swipe gesture
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorVoilet,
                R.color.colorBulletLight);

        // Set bottom sheet dialog
        createBottomSheetDialog();
    }

    //region Button clicks
    @Override
    public void onClick(View v) {
        // Shared by the toolbar skip and back buttons and by the dialog close button registered in
        // createBottomSheetDialog.
        switch (v.getId()) {
            case R.id.tvSkip:
                // Go to checkout activity
                Intent intnt = new Intent(this, ActivityCheckout.class);
                // Same extras as the empty-offers and apply paths, but with no Coupon, so checkout
                // starts without a discount.
                intnt.putExtra("plan_type", "purchase");
                intnt.putExtra("programPrice", programPrice);
                intnt.putExtra("purchaseCurrency", purchaseCurrency);
                intnt.putExtra("proName", proName);
                intnt.putExtra("proDuration", proDuration);
                intnt.putExtra("proId", proId);
                intnt.putExtra("country", country);
                startActivity(intnt);
                finish();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCloseTermsDialog:
                dialogTerms.dismiss();
                break;
        }
    }
    //endregion

    //=========== Private Methods===============//
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The first load passes true to show the progress bar. Swipe refresh passes false because the
     * swipe layout draws its own spinner.
     */
    public void getPurchaseOffer(boolean showProgress) {
        if (showProgress) {
            showProgressBar();
        }
        RestCallInterface apiService = retrofit.create(RestCallInterface.class);
        Call<PurchaseOfferResp> call = apiService.getAvailablePurchaseOffersPrograms();
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<PurchaseOfferResp>() {
            @Override
            public void onResponse(Call<PurchaseOfferResp> call, Response<PurchaseOfferResp> response) {
                hideProgressBar();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The list is cleared only when a body arrives, so an unsuccessful
                        // response keeps whatever offers were already shown.
                        offerArrayList.clear();
                        ArrayList<Coupon> latestOffers = response.body().getData();
                        // A null data list leaves offerArrayList empty after the clear, which
                        // triggers the redirect to checkout below.
                        if (latestOffers != null) {
                            offerArrayList.addAll(latestOffers);
                            LogUtils.LOGD(TAG, "offerArrayList Size: " + offerArrayList.size());
                            adapterOffers.notifyDataSetChanged();
                        }
                    }
                } else {
                    // error case
                    switch (response.code()) {
                        // Codes 500 to 504 show no message. Any other error code parses the error
                        // body as JSON with a "message" field. For example, a 404 with body
                        // {"message":"Not found"} toasts "FETCH FAILED: Not found Code-404".
                        case 500:
                            break;
                        case 501:
                            break;
                        case 502:
                            break;
                        case 503:
                            break;
                        case 504:
                            break;
                        default:
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, "FETCH FAILED: " + error.getString("message") + " Code-" + response.code(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // A missing error body or invalid JSON is only logged, and the
                                // flow below still runs.
                                Log.e(TAG, e.getMessage());
                            }
                            break;
                    }
                }

                mSwipeRefreshLayout.setRefreshing(false);

                // Runs after every response, including errors. So a failed first load, or a
                // refresh that returns no offers, sends the user to checkout.
                if (offerArrayList.size() == 0) {
                    // Go to checkout page
                    Toast.makeText(PurchaseOfferListActivity.this, "No Offers Available", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PurchaseOfferListActivity.this, ActivityCheckout.class);
                    intent.putExtra("plan_type", "purchase");
                    intent.putExtra("programPrice", programPrice);
                    intent.putExtra("purchaseCurrency", purchaseCurrency);
                    intent.putExtra("proName", proName);
                    intent.putExtra("proDuration", proDuration);
                    intent.putExtra("proId", proId);
                    intent.putExtra("country", country);
                    startActivity(intent);
                    finish();
                } else {
                    groupNoOffers.setVisibility(View.GONE);
                    tvHeaderText.setVisibility(View.VISIBLE);
                    tvHeaderSkip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PurchaseOfferResp> call, Throwable t) {
                // A network failure keeps any existing list and never redirects. It shows the
                // header so the user can skip manually.
                t.printStackTrace();
                hideProgressBar();
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                tvHeaderText.setVisibility(View.VISIBLE);
                tvHeaderSkip.setVisibility(View.VISIBLE);
            }
        });

    }

    // Interface method: Button clicks
    @Override
    public void onPurchaseOfferCouponClicked(View v, Coupon coupon, String purchaseStatus) {
        // Prevent multiple clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            // Taps within 1000 ms of the last accepted one are dropped. For example, with the last
            // at 5000 ms, a tap at 5800 is ignored and a tap at 6000 passes, since 1000 is not
            // less than 1000.
            return;
        }
        // The timestamp is updated before the view id is checked, so a tap on any other view also
        // starts a new one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.textViewViewTerms:
                // View the terms and conditions
                openTerms(coupon.getOfferCode(), coupon.getOfferTerms());
                break;
            case R.id.textViewApply:
                applyCoupon(coupon);
                break;
        }
    }

    /**
     * Adds the selected coupon and its vendor to the usual program extras. The Coupon type must be
     * Parcelable or Serializable for putExtra to accept it.
     */
    private void applyCoupon(Coupon coupon) {
        // Go to checkout activity to apply coupon
        Intent intent = new Intent(PurchaseOfferListActivity.this, ActivityCheckout.class);
        intent.putExtra("Coupon", coupon);
        intent.putExtra("plan_type", "purchase");
        intent.putExtra("programPrice", programPrice);
        intent.putExtra("purchaseCurrency", purchaseCurrency);
        intent.putExtra("proName", proName);
        intent.putExtra("proDuration", proDuration);
        intent.putExtra("proId", proId);
        intent.putExtra("couponVendor", coupon.getVendor());
        intent.putExtra("country", country);

        startActivity(intent);
        finish();
    }

    //region Bottom sheet and its listeners
    private void openTerms(String offerCode, ArrayList<String> offerTerms) {
        // Display terms
        offerCode = offerCode == null ? "" : offerCode;
        // Null code or terms are replaced, so the sheet shows an empty title and list instead of
        // stale content.
        offerTerms = offerTerms == null ? new ArrayList<>() : offerTerms;
        textViewTermsTitle.setText(offerCode);
        termsArrayList.clear();
        termsArrayList.addAll(offerTerms);
        adapterViewTerms.notifyDataSetChanged();
        if (dialogTerms != null) {
            dialogTerms.show();
        }
    }

    /**
     * Builds the terms sheet once in findViewId. openTerms only refreshes its title and list
     * before showing it.
     */
    private void createBottomSheetDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_offer_terms, null);
        dialogTerms = new BottomSheetDialog(this);
        dialogTerms.setContentView(dialogView);
        // Set Dialog Cancelable False
        dialogTerms.setCanceledOnTouchOutside(false);
        // With cancelling turned off, the sheet closes only through the close button or the
        // back-key listener below.
        dialogTerms.setCancelable(false);

        // Dismiss the terms dialog on back key; all key events are consumed
        dialogTerms.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {

                // Check for Back key pressed
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogTerms.dismiss();
                }
                // Returns true for every key, so no key event reaches anything else while the
                // sheet is open. Back on both key down and key up calls dismiss.
                return true;
            }

        });

        // Initialisation
        textViewTermsTitle = dialogView.findViewById(R.id.textViewTermsTitle);
        imgCloseTermsDialog = dialogView.findViewById(R.id.imgCloseTermsDialog);
        // The close button goes to this activity's onClick, which dismisses dialogTerms.
        imgCloseTermsDialog.setOnClickListener(this);

        recyclerTerms = dialogView.findViewById(R.id.recyclerTerms);
        recyclerTerms.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerTerms.setLayoutManager(layoutManager);
        // The adapter shares termsArrayList, so openTerms only needs notifyDataSetChanged after
        // refilling it.
        adapterViewTerms = new AdapterViewTerms(termsArrayList);
        recyclerTerms.setAdapter(adapterViewTerms);
    }
    //endregion

    @Override
    public void onRefresh() {
        // Reloads without the progress bar; the callbacks turn off the swipe indicator.
        getPurchaseOffer(false);
    }
}
