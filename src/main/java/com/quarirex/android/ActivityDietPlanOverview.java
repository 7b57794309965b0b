/*
 * Shows one diet program's overview: the banner loads at once, and 300 ms later an overview
 * request fills the title, description, recommendation link and a month-by-month day calendar
 * built from the program's duration in days. Fields set by that response (pricingType,
 * isPurchaseStatus, duration, diet_pdf, title, programSubCategory) are read later by the click
 * handlers, so those handlers reflect the last successful load. Tapping a calendar day checks
 * login, subscription and purchase state. It then either fetches that day's veg and non-veg plan
 * links and opens the plan screen, or sends the user to login, the payment flow or subscription
 * plans. Static Constants fields carry the chosen program's context to the screens opened from
 * here.
 */
package com.quarirex.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.adapter.AdapterDietPlanOverview;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.Dates;
import com.quarirex.android.models.Months;
import com.quarirex.android.models.NutritionPlan.DietPlanImageResp;
import com.quarirex.android.models.NutritionPlan.DietProgramOverviewResp;
import com.quarirex.android.models.programs.proPreview.DietPlanResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles two kinds of click through overloaded onClick methods: onClick(View) for the screen's
 * own controls and onClick(String, String) for day taps reported by the calendar adapter.
 */
public class ActivityDietPlanOverview extends BaseActivity implements View.OnClickListener, AdapterDietPlanOverview.OnDayClickListener {
    public static final String VIEW_NAME_HEADER_IMAGE_TAG = "detail:header:bannerTag";
    /**
     * Transition name given to the banner image in onCreate.
     */
    public static final String VIEW_NAME_HEADER_IMAGE = "detail:header:banner";
    private final String TAG = getClass().getSimpleName();
    private ImageView imgBack;
    private AppBarLayout appBar;
    private Context mContext;
    private TextView tvTitle, tvEmailDiet, tvProTitle, tvReadMore, tvRecommendation, tvDesc, tvGoToProgram, tvMonthTitle;
    private ImageView imgBanner;
    private CardView cardview;
    private RecyclerView rvDietPlanCal;
    private ProgressBar progressBarData;
    private LinearLayoutManager manager;
    /**
     * Replaced by the server's day list on each successful load and handed to the adapter together
     * with the generated months.
     */
    private ArrayList<DietProgramOverviewResp.DietProgramListMdp> infos = new ArrayList<>();
    private DatabaseHelper db;
    /**
     * Server flag compared against "Yes"; it defaults to "" so equals calls never see null.
     */
    private String diet_pdf = "";
    /**
     * Starts as the intent extra and is overwritten by the server's type on load; it is always
     * compared case-insensitively with "Free".
     */
    private String pricingType = "";
    private String hasRecommendation = "";
    private String proType = "";
    private ProgressDialog progressDialog;
    private String emailPattern = "^[A-Za-z0-9+_.-]+@(.+)$";
    private String userEmail = "";
    /**
     * Program length in days from the server; it sets how many months and days the calendar shows.
     */
    private int duration = 0;
    private Retrofit retrofit;
    /**
     * Two clients: getProOverview picks between them by user status, while the day-plan and email
     * requests always use the plain one.
     */
    private Retrofit retrofitAuth;
    private String imgUrl;
    /**
     * Static, so it is shared by every instance of this screen and overwritten by each onCreate;
     * the parameters of onClick(String, String) and getDietPlanImages shadow it.
     */
    public static String catId;
    private String description, title;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds, used for the one-second
     * debounce in onClick(View).
     */
    private long mLastClickTime = 0;
    /**
     * True only when the server's purchase status equals "Active", ignoring case; it grants access
     * like a free program or an active subscription.
     */
    private boolean isPurchaseStatus = false;
    private String programSubCategory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plan_overview);
        // Cleared so onResume refetches only if another screen sets this flag after this screen
        // opens.
        Constants.IS_PROGRAM_COMPLETED = false;
        mContext = this;
        // Reset here; a day tap sets it to "diet_programs" before leaving this screen.
        Constants.CONTENT_TYPE = "";
        db = DatabaseHelper.getInstance(mContext);
        userEmail = db.getUserEmail();
        // The stored email can be the literal text "null", which is blanked so the email dialog
        // does not prefill it.
        if (userEmail.equalsIgnoreCase("null")) {
            userEmail = "";
        }

        Intent mIntent = getIntent();
        catId = mIntent.getStringExtra("catId");
        imgUrl = mIntent.getStringExtra("imageUrl");
        proType = mIntent.getStringExtra("proType");
        pricingType = mIntent.getStringExtra("pricingType");
        // Created once and reused by showProgressDialog and hideProgressDialog.
        progressDialog = new ProgressDialog(this);

        //Initialize Retrofit...
        retrofitAuth = RetrofitUtils.getRetrofitWithAuth(mContext, false);
        retrofit = RetrofitUtils.getRetrofit(mContext);

        appBar = findViewById(R.id.appBar);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvEmailDiet = findViewById(R.id.tvEmailDiet);
        tvRecommendation = findViewById(R.id.tvRecommendation);
        tvProTitle = findViewById(R.id.tvProTitle);

        imgBanner = findViewById(R.id.imgDietPlanImage);
        progressBarData = findViewById(R.id.progressBarData);
        tvReadMore = findViewById(R.id.tvReadMore);
        tvDesc = findViewById(R.id.tvDesc);
        tvGoToProgram = findViewById(R.id.tvGoToProgram);
        tvMonthTitle = findViewById(R.id.tvMonthTitle);

        cardview = findViewById(R.id.cardview);
        rvDietPlanCal = findViewById(R.id.rvDietPlanCal);
        // Fixed-size hint for the RecyclerView; its contents only change when a new adapter is
        // set.
        rvDietPlanCal.setHasFixedSize(true);

        //Set "LinearLayoutManager" to RecyclerView...
        manager = new LinearLayoutManager(mContext);
        rvDietPlanCal.setLayoutManager(manager);

        imgBack.setOnClickListener(this);
        tvRecommendation.setOnClickListener(this);
        tvEmailDiet.setOnClickListener(this);
        tvReadMore.setOnClickListener(this);
        tvGoToProgram.setOnClickListener(this);

        // Tints the loading spinner with the bullet color by multiplying it over the drawable.
        progressBarData.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.colorBullet), PorterDuff.Mode.MULTIPLY);

        //Set transition name of the shared banner image...
        ViewCompat.setTransitionName(imgBanner, ActivityDietPlanOverview.VIEW_NAME_HEADER_IMAGE);

        // Fade transitions exist from API 21. The app bar, status bar and navigation bar
        // backgrounds are excluded, so they stay put while the rest of the window fades on enter
        // and exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            fade.excludeTarget(R.id.appBar, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);

            getWindow().setEnterTransition(fade);
            getWindow().setExitTransition(fade);
        }

        // A missing extra becomes "", so Glide gets a non-null string; getProOverview later reads
        // the empty value as a signal to use the server image.
        if (imgUrl == null) {
            imgUrl = "";
        }
        new GlideUtils().loadGlideImage(mContext, imgBanner, imgUrl);
        // The overview request is posted 300 ms after creation on a Handler of the main thread, so
        // it runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getProOverview();
            }
        }, 300);
    }

    //Refresh screen when a program was completed meanwhile...
    @Override
    protected void onResume() {
        super.onResume();
        // Another screen raises this flag when a program finishes. The screen reloads once, and
        // clearing the flag stops later resumes from reloading again.
        if (Constants.IS_PROGRAM_COMPLETED) {
            getProOverview();
            Constants.IS_PROGRAM_COMPLETED = false;
        }
    }

    /**
     * Loads the program overview for catId and rebuilds the whole screen from it. It runs from
     * onCreate, from onResume after a completion, and after login returns with request code 120.
     */
    private void getProOverview() {
        progressBarData.setVisibility(View.VISIBLE);
        db = DatabaseHelper.getInstance(mContext);
        // An empty user status, which onClick treats as not logged in, selects the auth client;
        // any other status uses the plain client.
        RestCallInterface apiInterface = db.getUserStatus().isEmpty()
                ? retrofitAuth.create(RestCallInterface.class)
                : retrofit.create(RestCallInterface.class);

        // "mdp" is the program type sent with every overview request and again in
        // Constants.CONTENT_PROGRAM_TYPE.
        apiInterface.getDietProgramOverview("mdp", catId).enqueue(new Callback<DietProgramOverviewResp>() {
            @Override
            public void onResponse(Call<DietProgramOverviewResp> call, final Response<DietProgramOverviewResp> response) {
                if (response.isSuccessful()) {
                    // toString is compared with "true", so a Boolean or a String status both work.
                    // A missing data block counts as a failure and shows the server message.
                    if (response.body().getStatus().toString().equals("true") && response.body().getDietProgramData() != null) {
                        // The cast needs the model's list to actually be an ArrayList; any other
                        // List type throws ClassCastException here.
                        infos = (ArrayList<DietProgramOverviewResp.DietProgramListMdp>) response.body().getDietProgramData().getDietProgramListMdp();
                        //Get this to check how much month we are getting...
                        duration = response.body().getDietProgramData().getDuration();
                        programSubCategory = response.body().getDietProgramData().getProgramSubCategory();

                        String purchaseStatus = response.body().getDietProgramData().getPurchaseStatus();
                        if (purchaseStatus.equalsIgnoreCase("Active")) {
                            isPurchaseStatus = true;
                        } else {
                            isPurchaseStatus = false;
                        }

                        //Set Description And Title...
                        title = response.body().getDietProgramData().getTitle();
                        description = response.body().getDietProgramData().getDietDescription();

                        // With no description, the "read more" toggle is hidden along with the
                        // text, so it cannot expand an empty view.
                        if (description != null && !description.equalsIgnoreCase("")) {
                            tvDesc.setText(description);
                            tvReadMore.setVisibility(View.VISIBLE);
                            tvDesc.setVisibility(View.VISIBLE);
                        } else {
                            tvDesc.setText("");
                            tvReadMore.setVisibility(View.GONE);
                            tvDesc.setVisibility(View.GONE);
                        }

                        //Set Title...
                        tvProTitle.setText(title);

                        //Pricing/Purchase Type...
                        pricingType = response.body().getDietProgramData().getType();
                        if (pricingType == null) {
                            pricingType = "";
                        }

                        //This is code to get Height And Widht Of A Screen...
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;

                        float dpHeight = Resources.getSystem().getDisplayMetrics().density;
                        String imageUrl = response.body().getDietProgramData().getImageUrl();

                        //condition for set imgUrl or directly url from response...
                        if (imgUrl == null || imgUrl.isEmpty()) {
                            imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);

                            //Too get exact name of the image...
                            String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                            new GlideUtils().loadGlideImage(mContext, imgBanner, imageUrl);
                        }

                        //Get SubscriptionStatus From Application Class...
                        String subscriptionStatus = ((MyApplication) getApplicationContext()).getSubscriptionStatus();

                        //Condition to set visibility of TextView 'tvEmailDiet'...
                        diet_pdf = response.body().getDietProgramData().getDietPdf();
                        if (diet_pdf == null) {
                            diet_pdf = "";
                        }

                        String userStatus = db.getUserStatus();

                        if (diet_pdf.equals("Yes") && !userStatus.isEmpty() && (subscriptionStatus.equals("Active") || pricingType.equalsIgnoreCase("Free") || isPurchaseStatus)) {
                            tvEmailDiet.setVisibility(View.GONE);
                        } else {
                            tvEmailDiet.setVisibility(View.GONE);
                        }

                        //Condition to set visibility of TextView 'tvRecommendation'...
                        hasRecommendation = response.body().getDietProgramData().getHasRecommendation();
                        if (hasRecommendation == null) {
                            hasRecommendation = "";
                        }

                        //Condition to Open 'ActivityRecommendation'...
                        if (hasRecommendation.equals("Yes") && !userStatus.isEmpty() && (subscriptionStatus.equals("Active") || pricingType.equalsIgnoreCase("Free") || isPurchaseStatus)) {
                            tvRecommendation.setVisibility(View.VISIBLE);
                            Constants.recommendationUrl = response.body().getDietProgramData().getRecommendationImage();
                        } else {
                            tvRecommendation.setVisibility(View.GONE);
                        }

                        // Whole months rounded up: 45 days gives 45/30 = 1 with remainder 15, so 2
                        // months; 60 gives exactly 2; 0 gives no months and an empty calendar.
                        int months = duration / 30;
                        if (duration % 30 > 0)
                            months++;
                        ArrayList<Months> monthsPojos = new ArrayList<>();
                        int start;
                        // Day numbering is shared across months, so days run on without restarting
                        // each month.
                        start = 1;
                        // With 45 days, Month 1 gets days 1 to 30 and Month 2 gets days 31 to 45;
                        // each month holds at most 30 days.
                        for (int i = 0; i < months; i++) {
                            Months monthsPojo = new Months();
                            monthsPojo.setId(i);
                            monthsPojo.setMonthNum(i + 1);
                            monthsPojo.setTitle("Month " + (i + 1));

                            ArrayList<Dates> datesPojos = new ArrayList<>();
                            for (int j = 0; j < 30; j++) {
                                // Stops filling once the day counter passes duration, so only the
                                // last month can be partial.
                                if (start <= duration) {
                                    Dates dates = new Dates();
                                    dates.setId(start);
                                    dates.setDated(start);
                                    datesPojos.add(dates);
                                    start++;
                                } else {
                                    break;
                                }
                            }
                            monthsPojo.setDatesPojoList(datesPojos);
                            monthsPojos.add(monthsPojo);
                        }

                        // A fresh adapter on each load replaces the old calendar. The listener is
                        // attached so day taps reach onClick(String, String) and use the fields
                        // just set.
                        AdapterDietPlanOverview adapter = new AdapterDietPlanOverview(mContext, monthsPojos, infos);
                        rvDietPlanCal.setAdapter(adapter);
                        adapter.setOnDayClickListener(ActivityDietPlanOverview.this);
                        // Content views are revealed only after a successful load.
                        showView();
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A 401 signs the user out; any other error code hides the spinner first.
                    if (response.code() == 401) {
                        logoutUser();
                    } else {
                        progressBarData.setVisibility(View.GONE);
                        // Server errors 500 to 504 stay silent. Other codes must carry a JSON body
                        // with a "message" field, and if parsing fails only a log entry is
                        // written.
                        if (response.code() != 500 && response.code() != 501 && response.code() != 502 && response.code() != 503 && response.code() != 504) {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
                // Runs on every response path, so the spinner never stays visible after a reply.
                progressBarData.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<DietProgramOverviewResp> call, Throwable t) {
                progressBarData.setVisibility(View.GONE);
                // A network failure also hides the inherited progress indicator and shows the
                // failure's message.
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Non-cancelable spinner, so only hideProgressDialog closes it; each show needs a matching
     * hide on every callback path.
     */
    private void showProgressDialog(String msg) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Can be called when nothing is showing, which matters because the error path calls it twice.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 120 is the request code used when a day tap sends the user to login. Any result reloads,
        // because resultCode is not checked, so access state is refreshed after login.
        if (requestCode == 120)
            getProOverview();
    }

    @Override
    public void onClick(String catId, String mdpId) {

        db = DatabaseHelper.getInstance(mContext);
        String userStatus = db.getUserStatus();
        String subscriptionStatus = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
        boolean isOSIP = ((MyApplication) mContext.getApplicationContext()).getIsInOsIPRange();

        Constants.CONTENT_TYPE = "diet_programs";
        Constants.CONTENT_ID = catId;
        Constants.PROGRAM_TYPE = proType;
        Constants.CONTENT_PRICING = pricingType;
        Constants.CONTENT_DIET_PDF = diet_pdf;
        Constants.CONTENT_MDP_ID = mdpId;
        Constants.CONTENT_PROGRAM_DURATION = duration;
        Constants.CONTENT_PROGRAM_SUBCATEGORY = programSubCategory;
        Constants.CONTENT_PROGRAM_TYPE = "mdp";

        // An empty user status means not logged in. Users in the OSIP range go to the payment
        // flow; everyone else goes to login for a result, which reloads this screen on return.
        if (userStatus.isEmpty()) {
            if (isOSIP) {
                Utils.openOSIPPaymentFlow(mContext);
            } else {
                Intent i = new Intent(mContext, ActivityLogin.class);
                startActivityForResult(i, 120);
            }
        } else {
            // Access is granted by any one of three conditions: a free program, an active
            // subscription, or an active purchase of this program.
            if (pricingType.equalsIgnoreCase("Free")
                    || subscriptionStatus.equals("Active") || isPurchaseStatus) {

                getDietPlanImages(catId, mdpId);
            } else {
                // Without access the user is sent to subscription plans in purchase mode for this
                // program id.
                Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                i.putExtra("proId", catId);
                i.putExtra("plan_type", "purchase");
                mContext.startActivity(i);
            }
        }
    }

    /**
     * Fetches one day's plan links for catId and mdpId behind a blocking dialog. The links go into
     * Constants.vegUrl and Constants.nonVegUrl, and the plan screen opens only if at least one of
     * them is non-empty.
     */
    private void getDietPlanImages(final String catId, String mdpId) {
        showProgressDialog("Fetching your diet plan");

        RestCallInterface apiInterface = retrofit.create(RestCallInterface.class);
        Call<DietPlanImageResp> call = apiInterface.getDietPlans(catId, mdpId);
        call.enqueue(new Callback<DietPlanImageResp>() {
            @Override
            public void onResponse(Call<DietPlanImageResp> call, Response<DietPlanImageResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getDietPlanData() != null) {
                        Constants.vegUrl = response.body().getDietPlanData().getDietPlanVeg();

                        // A null link is blanked so the isEmpty test below cannot throw.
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
                            Intent i = new Intent(mContext, ActivityDietPlan.class);
                            i.putExtra("catId", catId);
                            i.putExtra("diet_pdf", diet_pdf);
                            i.putExtra("pricingType", pricingType);
                            i.putExtra("dietPlanTitle", title);
                            i.putExtra("proType", "mdp");
                            i.putExtra("duration", duration);
                            i.putExtra("subCategory", programSubCategory);
                            // Concatenating with "" turns the server's day into a string; a null
                            // day would become the text "null".
                            i.putExtra("dietPlanDay", response.body().getDietPlanData().getDay() + "");
                            ActivityDietPlanOverview.this.startActivity(i);
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 401) {
                        logoutUser();
                    } else {
                        hideProgressDialog();
                        // As in the overview request, codes 500 to 504 show no message and other
                        // error bodies are parsed for "message".
                        if (response.code() != 500 && response.code() != 501 && response.code() != 502 && response.code() != 503 && response.code() != 504) {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<DietPlanImageResp> call, Throwable t) {
                hideProgressDialog();
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // One-second debounce shared by every control: a second tap 400 ms after an accepted one
        // is ignored. Only accepted taps reset the timer.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.tvEmailDiet:
                db = DatabaseHelper.getInstance(mContext);
                String userStatus = db.getUserStatus();
                String subscriptionStatus = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
                boolean isOSIP = ((MyApplication) mContext.getApplicationContext()).getIsInOsIPRange();

                // Logged-out users go to the OSIP payment flow if in range, otherwise to login for
                // free programs or the subscription prompt for paid ones.
                if (userStatus.isEmpty()) {
                    if (isOSIP) {
                        Utils.openOSIPPaymentFlow(mContext);
                    } else {
                        if (pricingType.equalsIgnoreCase("Free")) {
                            Intent i = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(i);
                        } else {
                            Intent i = new Intent(mContext, ActivitySubscriptionPrompt.class);
                            mContext.startActivity(i);
                        }
                    }
                } else {
                    // Same access test as a day tap; the email dialog opens only with a
                    // connection, and without access the user goes to subscription plans.
                    if (pricingType.equalsIgnoreCase("Free")
                            || subscriptionStatus.equals("Active") || isPurchaseStatus) {

                        if (!isOnline(mContext)) {
                            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            emailDietPlanDialog();
                        }
                    } else {
                        Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                        mContext.startActivity(i);
                    }
                }
                break;

            case R.id.tvGoToProgram:
                Intent gotoProgram = new Intent(mContext, ActivityProgramPreview.class);
                gotoProgram.putExtra("catId", catId);
                gotoProgram.putExtra("imageUrl", "");
                // Brings an existing preview screen in this task to the front instead of stacking
                // a new one; an empty imageUrl is passed.
                gotoProgram.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(gotoProgram);
                break;

            case R.id.tvReadMore:
                // More than two max lines means expanded, since expandView sets Integer.MAX_VALUE
                // and collapseView sets 2; any layout value of 2 or less counts as collapsed.
                if (tvDesc.getMaxLines() > 2) {
                    collapseView(tvDesc);
                    tvReadMore.setText(getString(R.string.read_more));
                } else {
                    expandView(tvDesc);
                    tvReadMore.setText(getString(R.string.read_less));
                }
                break;

            // The recommendation screen gets the program's id, PDF flag, recommendation flag and
            // pricing type.
            case R.id.tvRecommendation:
                Intent intent = new Intent(mContext, ActivityRecommendation.class);
                intent.putExtra("catId", catId);
                intent.putExtra("diet_pdf", diet_pdf);
                intent.putExtra("has_recommendation", hasRecommendation);
                intent.putExtra("pricingType", pricingType);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens a title-less, cancelable dialog as wide as the screen, prefilled with the stored
     * email. Send rejects empty and invalid addresses with a field error, keeps the dialog open
     * when offline, and sends then dismisses when online.
     */
    private void emailDietPlanDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Email Diet Plan");
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_email_diet_plan);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog width is set to the full display width in pixels, overriding the default
        // dialog width.
        wlp.width = (displayMetrics.widthPixels);
        window.setAttributes(wlp);

        final TextInputLayout tilEmailAdd = dialog.findViewById(R.id.tilEmailAdd);
        final EditText etEmailAdd = dialog.findViewById(R.id.etEmailAdd);
        final TextView sendView = dialog.findViewById(R.id.tvSend);
        final TextView cancelView = dialog.findViewById(R.id.tvCancel);

        etEmailAdd.setText(userEmail);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = etEmailAdd.getText().toString();
                if (email.isEmpty()) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter email address");
                } else if (!email.matches(emailPattern)) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter valid email address");
                } else {
                    tilEmailAdd.setErrorEnabled(false);
                    if (isOnline(mContext)) {
                        emailDietPlan(email);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Cancelling with back or an outside touch dismisses the dialog explicitly.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to email the plan for the current static catId to the given address, with
     * the inherited progress indicator shown until a reply or failure.
     */
    private void emailDietPlan(String email) {
        showProgress(mContext);
        //Initialize Retrofit...
        RestCallInterface apiInterface = retrofit.create(RestCallInterface.class);
        Call<DietPlanResp> call = apiInterface.emailDietPlan(email, catId);
        call.enqueue(new Callback<DietPlanResp>() {
            @Override
            public void onResponse(Call<DietPlanResp> call, Response<DietPlanResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    DietPlanResp dietPlanResp = response.body();
                    // A successful reply with no body still shows a generic message instead of
                    // nothing.
                    if (dietPlanResp != null) {
                        Toast.makeText(mContext, dietPlanResp.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Error occurred", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Error bodies are parsed for "message"; if parsing fails, the exception's own
                    // message is shown.
                    if (response.errorBody() != null) {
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
            public void onFailure(Call<DietPlanResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Duration is the view's height in dp taken as milliseconds, so 300 px at density 2 gives 150
     * ms. Each frame only sets two max lines on tvDesc, so the height is not interpolated.
     */
    private void collapseView(View v) {
        int finalHeight = v.getMeasuredHeight();

        //Limit the description back to two lines...
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                tvDesc.setMaxLines(2);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration((int) (finalHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    /**
     * Measures the full height, starts the view at height 0, then grows it linearly to that
     * height. On the last frame the height becomes WRAP_CONTENT so later text changes resize it.
     */
    private void expandView(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Lifting the line limit on every frame keeps all lines available while the height
                // grows.
                tvDesc.setMaxLines(Integer.MAX_VALUE);
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // This local duration hides the duration field. For example, 600 px at density 3 gives 200
        // ms.
        int duration = (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * Makes the title, calendar, "go to program" link and month heading visible; it is called only
     * after a successful overview load.
     */
    public void showView() {
        //Visibility of views...
        tvProTitle.setVisibility(View.VISIBLE);
        rvDietPlanCal.setVisibility(View.VISIBLE);
        tvGoToProgram.setVisibility(View.VISIBLE);
        tvMonthTitle.setVisibility(View.VISIBLE);
    }
}
