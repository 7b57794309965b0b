/*
 * Shows one subscription plan as a card in a carousel and starts payment for it. newInstance puts
 * the position and scale into the fragment arguments, but stores the country and plan list in
 * static fields shared by every instance, so those must be set before onCreateView reads them by
 * position. onCreate builds the Retrofit client and measures the screen, and onCreateView then
 * fills the card from dataList at that position. Tapping Subscribe checks the connection and
 * requests billing info through getData; a true status passes the returned URL to callPayment,
 * which opens it in a Custom Tab, and onActivityResult only logs the outcome for request code 10.
 */
package com.quarirex.android.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.R;
import com.quarirex.android.models.subscriptions.BillingInfo;
import com.quarirex.android.models.subscriptions.BillingResp;
import com.quarirex.android.models.subscriptions.SubscriptionPlan;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Utils;
import com.quarirex.android.views.CarouselLinearLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentsPlans extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the card's index into dataList.
     */
    private static final String POSITON = "position";
    /**
     * Bundle key for the scale factor that onCreateView applies to the carousel root.
     */
    private static final String SCALE = "scale";
    private static final String DRAWABLE_RESOURE = "resource";

    /**
     * RES_SUB_PAY is the result code that onActivityResult logs as a successful payment.
     */
    private int REQ_SUB_PAY = 1, RES_SUB_PAY = 100;

    /**
     * Display size in pixels, filled by getWidthAndHeight during onCreate; the card width in
     * onCreateView is half of screenWidth.
     */
    private int screenHeight, screenWidth;
    /**
     * Static, so the most recent newInstance call sets it for every instance; "India" selects the
     * rupee string, and any other value selects a dollar sign.
     */
    private static String country = "";
    /**
     * Plan list shared by all instances through this static field; each fragment reads only the
     * entry at its own position argument.
     */
    private static ArrayList<SubscriptionPlan> dataList;
    /**
     * Client from RetrofitUtils, created in onCreate and used by getData to build the
     * RestCallInterface service.
     */
    private Retrofit retrofit;

    /**
     * Packs pos and scale into the argument Bundle, which the framework keeps with the fragment,
     * while country and dataList go into static fields outside the Bundle; Fragment.instantiate
     * creates the class by name with those arguments.
     */
    public static Fragment newInstance(ActivitySubscriptionPlans context, int pos, float scale, String country, ArrayList<SubscriptionPlan> dataList) {
        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);
        FragmentsPlans.country = country;
        FragmentsPlans.dataList = dataList;
        return Fragment.instantiate(context, FragmentsPlans.class.getName(), b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once here so that each getData call can create the service from it.
        retrofit = RetrofitUtils.getRetrofit(getActivity());
        // Reading the window's display metrics needs the host activity, which is attached by the
        // time onCreate runs.
        getWidthAndHeight();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated, and the fragment has no view.
        if(container == null) {
            return null;
        }

        // Index into the static dataList; the click listener below also captures it.
        final int postion = this.getArguments().getInt(POSITON);
        final float scale = this.getArguments().getFloat(SCALE);

        // Card width is half the screen width, for example 540 px on a 1080 px wide display, and
        // its height follows the content.
        LinearLayout.LayoutParams cardViewLP = new LinearLayout.LayoutParams(
                (screenWidth/2), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_plans, container, false);
        CarouselLinearLayout root = linearLayout.findViewById(R.id.root_container);

        TableRow tblRecomended = linearLayout.findViewById(R.id.tblRecomended);
        CardView cardView= linearLayout.findViewById(R.id.cardView);
        TextView tvTitle= linearLayout.findViewById(R.id.tvTitle);
        TextView tvFreeTrial= linearLayout.findViewById(R.id.tvFreeTrial);
        TextView tvBillingPeriod= linearLayout.findViewById(R.id.tvBillingPeriod);
        TextView tvAmount= linearLayout.findViewById(R.id.tvAmount);
        TextView tvMonths= linearLayout.findViewById(R.id.tvMonths);
        TextView tvSubscribe= linearLayout.findViewById(R.id.tvSubscribe);

        cardView.setLayoutParams(cardViewLP);
        // The recommended row shows only when the featured value equals exactly "Featured"; the
        // comparison is case-sensitive and calls equals on the value, so the value must be
        // non-null.
        if (dataList.get(postion).getFeatured().equals("Featured")) {
            tblRecomended.setVisibility(View.VISIBLE);
        } else {
            tblRecomended.setVisibility(View.GONE);
        }
        tvTitle.setText(dataList.get(postion).getTitle());
        // The free trial label shows the trial duration text only when freeTrial is exactly "Yes".
        if (dataList.get(postion).getFreeTrial().equals("Yes")) {
            tvFreeTrial.setVisibility(View.VISIBLE);
            tvFreeTrial.setText(dataList.get(postion).getTrialDuration());
        } else {
            tvFreeTrial.setVisibility(View.GONE);
        }

        // Concatenating with "" turns the duration into a string whatever its type, so a duration
        // of 3 reads "Billing every 3 Months".
        String duration = "" + dataList.get(postion).getDuration();
        tvBillingPeriod.setText("Billing every "+duration+ " Months");

        // "India" puts the R.string.rs text before both amounts, and any other country puts "$ "
        // there; the second line adds "/Month" to the per-cycle price, so a price cycle of 10
        // gives "$ 10/Month".
        if (country.equals("India")){
            tvAmount.setText(getString(R.string.rs) + " " + dataList.get(postion).getPrice());
            tvMonths.setText(getString(R.string.rs) + " " + dataList.get(postion).getPriceCycle()+"/Month");
        }else {
            tvAmount.setText("$ "+dataList.get(postion).getPrice());
            tvMonths.setText("$ "+dataList.get(postion).getPriceCycle()+"/Month");
        }

        tvSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenation turns the id and vendor into strings, so a null vendor is sent as
                // "null".
                String selPlanid = dataList.get(postion).getId()+"";
                String vendor = dataList.get(postion).getVendor()+"";
                // isOnline comes from BaseFragment; when it reports no connection, only a toast is
                // shown and no request is made.
                if (isOnline(getActivity())) {
                    getData(selPlanid, vendor);
                } else {
                    Toast.makeText(getActivity(),"Internet is not available..",Toast.LENGTH_SHORT).show();
                }
            }
        });

        root.setScaleBoth(scale);

        return linearLayout;
    }

    /**
     * Opens the billing URL in a Custom Tab with the violet toolbar, adding NO_HISTORY and
     * CLEAR_TOP to its intent. When Chrome is installed, the intent is pinned to it and started
     * for a result with request code 10, which onActivityResult checks. Otherwise launchUrl hands
     * the URL to whichever browser handles it, and no result comes back to this fragment.
     */
    private void callPayment(String url){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorVoilet));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        customTabsIntent.intent.setData(Uri.parse(url));
        if (isPackageInstalled("com.android.chrome")) {
            customTabsIntent.intent.setPackage("com.android.chrome");
            startActivityForResult(customTabsIntent.intent, 10);
        }else {
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        }
    }

    /**
     * PackageManager throws NameNotFoundException for a package that is not installed, which
     * becomes false here.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the default display's metrics through the host activity's window manager into
     * screenHeight and screenWidth.
     */
    private void getWidthAndHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Shows a progress indicator, then queues an asynchronous billing request with the plan id,
     * the vendor, "android", an empty string, false and two device identifiers from Utils. Both
     * callbacks hide the progress first. A successful response with status "true" and billing info
     * leads to callPayment with its URL; every other outcome ends in a toast.
     */
    private void getData(String plnId, String vendor) {
        showProgress(getActivity());
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        restCallInterface.getBillingResp(plnId, vendor,
                "android", "",
                false, Utils.getAndroidId(getActivity()), Utils.getAndroidGoogleAdversity(getActivity())).enqueue(new Callback<BillingResp>() {
            @Override
            public void onResponse(Call<BillingResp> call, Response<BillingResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // Status is compared by its string form, so a Boolean true passes; a body with
                    // any other status, or with no billing info, shows the server's message
                    // instead.
                    if (response.body().getStatus().toString().equals("true") && response.body().getBillingInfo() != null){
                        BillingInfo  termsInfo = response.body().getBillingInfo();
                        callPayment(termsInfo.getUrl());
                    } else {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // For an HTTP error, the error body is parsed as JSON and its message field is
                    // shown; if reading or parsing fails, or the key is missing, the exception's
                    // message is shown instead.
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BillingResp> call, Throwable t) {
                // Network or conversion failure: the stack trace is printed and the localized
                // message is shown, and appending "" turns a null message into the text "null".
                hideProgress();
                t.printStackTrace();
                Toast.makeText(getActivity(), t.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inspects only request code 10, which callPayment uses when Chrome handles the URL.
     * RES_SUB_PAY (100) logs success, 101 logs failure, and any other code logs a transaction
     * failure; nothing else in the fragment changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FragmentPlans", "onActivityResult");
        if (requestCode == 10) {
            if (resultCode == RES_SUB_PAY) {
                Log.d("FragmentPlans", "Success");
            } else if (resultCode == 101) {
                Log.d("FragmentPlans", "failed");
            } else {
                Log.d("FragmentPlans", "Transaction failure");
            }
        }
    }
}
