/*
 * Runs the email verification step of registration. The user types a code into four boxes, and a
 * shared text watcher moves focus between them. The send button joins the boxes and posts the code
 * through Retrofit. On success, loginUser replaces any stored session with the new user held in
 * static Constants fields, clears those fields and reports the CleverTap ID half a second later.
 * The activity then either opens the content saved in Constants for a free item or sends the user
 * to the subscription plans screen. Every click goes through one debounced handler, and the back
 * key is swallowed, so the screen is left by verifying or starting over.
 */
package com.quarirex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.DefaultResp;
import com.quarirex.android.models.OTPResp;
import com.quarirex.android.models.ResendOTPResp;
import com.quarirex.android.offlineDownloads.OfflineUtils;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as both click listener and text watcher for its own views, so one onClick and one
 * afterTextChanged serve all the controls.
 */
public class ActivityVerification extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Retrofit retrofit;
    private Context mContext;
    private Activity mActivity;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvSend, tvResendOTP;
    private EditText etOne, etTwo, etThree, etFour;
    private TextView tvEmail;
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime; it starts at 0 so the
     * first click passes the one-second check.
     */
    private long mLastClickTime = 0;
    /**
     * These default to empty strings; planType and proId are overwritten from the launching intent
     * and forwarded to the plans screen only when planType is "purchase".
     */
    private String emailAddress = "",proId="",planType="";
    private BranchUtils branchUtils;
    private TextView tvStartOver;
    private CleverTapUtils cleverTapUtils;
    /**
     * Set to false on create and replaced by the value returned from the CleverTap ID update,
     * which is also saved under "aiStatus".
     */
    private boolean aiSubscriptionStatus;
    private SharedPreferences sharedPreferences;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        mContext = ActivityVerification.this;
        mActivity = ActivityVerification.this;
        branchUtils = new BranchUtils(mContext);
        cleverTapUtils = new CleverTapUtils(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        aiSubscriptionStatus = false;
        // Retrofit instance for the verification endpoints; getVerification, resendOTP and
        // updateCleverTapId each create their API from it.
        retrofit = RetrofitUtils.getRetrofitEmailVerification(mContext);
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF,Context.MODE_PRIVATE);

        // Either extra triggers reading both; without them, planType and proId keep their empty
        // defaults, so the purchase check in getVerification is false.
        if(getIntent().hasExtra("proId") || getIntent().hasExtra("plan_type"))
        {
            planType = getIntent().getExtras().getString("plan_type");
            proId=getIntent().getExtras().getString("proId");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvResendOTP = (TextView) findViewById(R.id.tvResendOTP);
        etOne = (EditText) findViewById(R.id.etOne);
        etTwo = (EditText) findViewById(R.id.etTwo);
        etThree = (EditText) findViewById(R.id.etThree);
        etFour = (EditText) findViewById(R.id.etFour);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvStartOver = (TextView) findViewById(R.id.tvStartOver);

        if(getIntent().hasExtra("emailAddress")){
            emailAddress = getIntent().getStringExtra("emailAddress");
            // A present but null extra becomes an empty string, so tvEmail shows nothing rather
            // than null.
            if(emailAddress == null)
                emailAddress = "";
            tvEmail.setText(emailAddress);
        }
        // All four boxes share this activity as their watcher, so afterTextChanged cannot tell
        // which box fired and inspects every box instead.
        etOne.addTextChangedListener(this);
        etTwo.addTextChangedListener(this);
        etThree.addTextChangedListener(this);
        etFour.addTextChangedListener(this);
        tvSend.setOnClickListener(this);
        tvResendOTP.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvStartOver.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing here, and imgBack calls this same method, so neither leaves
        // the screen; tvStartOver and a successful verification are the ways out.
        return;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // When the edited box now holds one character, focus moves forward; the checks run in
        // order and the last matching request wins, e.g. with etOne and etTwo filled and etThree
        // empty, focus goes to etTwo then etThree and stays there.
        if (editable.length() == 1) {
            if (etOne.length() == 1) {
                etTwo.requestFocus();
                Log.d("KEYCODE_Clear", String.valueOf(KeyEvent.KEYCODE_CLEAR));
            }
            if (etTwo.length() == 1) {
                etThree.requestFocus();
            }
            if (etThree.length() == 1) {
                etFour.requestFocus();
            }
            // Once etFour holds a character the keyboard is hidden, whichever box was typed in.
            if (etFour.length() == 1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etFour.getWindowToken(), 0);
            }
        } else if (editable.length() == 0) {
            if (etFour.length() == 0) {
                etThree.requestFocus();
            }
            if (etThree.length() == 0) {
                etTwo.requestFocus();
            }
            if (etTwo.length() == 0) {
                etOne.requestFocus();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Clicks within 1000 ms of the last accepted one are dropped across all four clickable
        // views, which keeps a double tap from sending two requests.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.imgBack:
                // Calls the overridden onBackPressed, which returns immediately.
                onBackPressed();

                break;
            case R.id.tvSend:
                String first = etOne.getText().toString();
                String second = etTwo.getText().toString();
                String third = etThree.getText().toString();
                String fourth = etFour.getText().toString();
                // Each box must be non-empty; the code is their plain concatenation, e.g.
                // "4","0","9","1" gives "4091".
                if (first.isEmpty() || second.isEmpty() || third.isEmpty() || fourth.isEmpty()) {
                    Toast.makeText(mContext, "Please enter valid Verification Code.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = first + second + third + fourth;
                // The request is made only when isOnline reports a connection; otherwise a toast
                // is shown and nothing is sent.
                if (isOnline(mContext))
                    getVerification(code);
                else
                    Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvResendOTP:

                if (isOnline(mContext))
                    resendOTP();
                else
                    Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();

                break;
            // Returns to registration and finishes this activity; this is the one exit that does
            // not need a verified code.
            case R.id.tvStartOver:
                Intent intent=new Intent(mContext,ActivityRegistration.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Posts the code with the Android ID passed twice, the advertising ID from Utils and the
     * platform string, and shows progress until either callback hides it.
     */
    private void getVerification(String token) {
        showProgress(mContext);
        RestCallInterface api = retrofit.create(RestCallInterface.class);
        api.getOtp(token, Utils.getAndroidId(mContext), Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext),
                "android").enqueue(new Callback<OTPResp>() {
            @Override
            public void onResponse(Call<OTPResp> call, Response<OTPResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // Status is compared as a string, so only a value whose toString is "true"
                    // counts as success; any other status, or a missing OTPInfo, shows the
                    // server's message instead.
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body().getOTPInfo() != null) {
                            // The registration IP from the reply is used only for the Branch
                            // registration event inside loginUser.
                            String ipAddress = response.body().getOTPInfo().getUserDetails().getRegIp();
                            // loginUser runs before any navigation, so the new session is stored
                            // before the next screen starts.
                            loginUser(ipAddress);
                            // CONTENT_PRICING is a static value: "Free" (any case) opens the
                            // pending content directly, and anything else goes to the plans screen
                            // marked as coming from registration.
                            if (Constants.CONTENT_PRICING.equalsIgnoreCase("Free"))
                                navigateToActivity();
                            else{
                                Intent intent1 = new Intent(mContext, ActivitySubscriptionPlans.class);
                                intent1.putExtra("FromActivity","registration");
                                if(planType.equalsIgnoreCase("purchase"))
                                {
                                    intent1.putExtra("proId",proId);
                                    intent1.putExtra("plan_type","purchase");
                                }
                                startActivity(intent1);
                                finish();
                            }

                        } else
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Non-2xx replies are read as JSON with a "message" key; if the body is not
                    // JSON or lacks that key, the exception's message is shown instead.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OTPResp> call, Throwable t) {
                hideProgress();
                // Network or conversion failures only print the trace and toast the localized
                // message; the code boxes keep their content for another try.
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Replaces the stored session with the just-verified user, and the order matters: the old user
     * is logged out and offline downloads removed first, then strAuth is cleared. Next the refresh
     * token and the token and profile rows are written from the static V_ fields. Finally strAuth
     * is reloaded from the database.
     */
    private void loginUser(String ipAddress) {
        DatabaseHelper db = DatabaseHelper.getInstance(mContext);
        db.logoutUser();
        new OfflineUtils(this).removeAllDownload();
        Constants.strAuth = "";
        Utils.setRefreshToken(mActivity, Constants.V_REF_TOKEN);
        db.insertTokan(Constants.V_TOKEN, Constants.V_STATUS, Constants.V_PROSTATUS, Constants.V_REF_TOKEN);
        db.insertLoginData(Constants.V_USER_ID, Constants.V_FNAME, Constants.V_LNAME, Constants.V_EMAIL,
                "", Constants.V_DOB, Constants.V_COUNTRY, Constants.V_GENDER, Constants.V_IMAGE,
                Constants.V_SUB_STATUS, "", Constants.V_BRANCH_ID);
        Constants.strAuth = db.getTokan();
        branchUtils.setBranchUserLogin(Constants.V_BRANCH_ID);
        // The token row is rewritten with the profile marked "Profile Uncompleted" and pro status
        // "0", keeping the refresh token saved a few lines above.
        db.updateTokan(Constants.strAuth, "Profile Uncompleted", "0", Utils.getRefreshToken(mActivity));

        // cleverTap Event
        String userFullName = Constants.V_FNAME + " " + Constants.V_LNAME;
        branchUtils.logBranchEventRegistration("Email", Constants.V_EMAIL, "",ipAddress);
        cleverTapUtils.pushEvent(1002);

        // Firebase Event
        if(Constants.V_SUB_STATUS.equalsIgnoreCase("Active"))
            Utils.setFirebaseUserType(mFirebaseAnalytics,"subscribed_user");
        else
            Utils.setFirebaseUserType(mFirebaseAnalytics,"non_subscribed_user");

        // The V_ fields are emptied only after every use above, so a later registration starts
        // from empty values; moving this block earlier would store blanks.
        Constants.V_TOKEN = "";
        Constants.V_STATUS = "";
        Constants.V_PROSTATUS = "";
        Constants.V_REF_TOKEN = "";
        Constants.V_USER_ID = "";
        Constants.V_FNAME = "";
        Constants.V_LNAME = "";
        Constants.V_EMAIL = "";
        Constants.V_PASSWORD = "";
        Constants.V_DOB = "";
        Constants.V_COUNTRY = "";
        Constants.V_GENDER = "";
        Constants.V_IMAGE = "";
        Constants.V_SUB_STATUS = "";
        Constants.V_BRANCH_ID = "";

        // The CleverTap ID is reported 500 ms later through a Handler on the calling thread, by
        // which time the navigation in getVerification may already have finished the activity.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCleverTapId();
            }
        }, 500);
    }

    /**
     * Asks the server to send a new code, passing no arguments; a "true" status and any other
     * status both just show the returned message.
     */
    private void resendOTP() {
        showProgress(mContext);
        RestCallInterface api = retrofit.create(RestCallInterface.class);
        api.resendOtp().enqueue(new Callback<ResendOTPResp>() {
            @Override
            public void onResponse(Call<ResendOTPResp> call, Response<ResendOTPResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")) {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Opens the item whose type, IDs, program type, diet PDF and pricing are held in static
     * CONTENT_ fields, copying them to locals first. Types other than yoga, exercise and programs
     * open nothing, yet the fields are still cleared and the activity finished, so a pending item
     * is used at most once.
     */
    private void navigateToActivity(){
        final String contentFor = Constants.CONTENT_TYPE;
        final String dCatId = Constants.CONTENT_ID;
        final String dProId = Constants.CONTENT_PRO_ID;
        final String programType=Constants.PROGRAM_TYPE;
        final String diet_pdf=Constants.CONTENT_DIET_PDF;
        final String pricingType=Constants.CONTENT_PRICING;

        switch (contentFor){
            case "yoga": {
                Intent intent = new Intent(this, ActivityYogaDtls.class);
                intent.putExtra("catId", dCatId);
                startActivity(intent);
            }
            break;

            case "exercise" : {
                Intent intent = new Intent(this, ActivityExerciseDtls.class);
                intent.putExtra("catId", dCatId);
                startActivity(intent);
            }
            break;

            case "programs": {

                // Programs of type "SDP" (any case) go to the day detail screen with program ID,
                // diet PDF and pricing; other programs get only the category ID on the overview
                // screen.
                if (programType.equalsIgnoreCase("SDP")) {
                    Intent intent = new Intent(mContext, ActivityProgramSDPDayDtls.class);
                    intent.putExtra("catId", dCatId);
                    intent.putExtra("proId", dProId);
                    intent.putExtra("diet_pdf", diet_pdf);
                    intent.putExtra("pricingType", pricingType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivityProgramOverview.class);
                    intent.putExtra("catId", dCatId);
                    startActivity(intent);
                }
            }
            break;
        }
        Constants.CONTENT_TYPE = "";
        Constants.CONTENT_ID = "";
        Constants.CONTENT_PRO_ID = "";
        Constants.PROGRAM_TYPE = "";
        Constants.CONTENT_PRICING = "";
        Constants.CONTENT_DIET_PDF = "";

        finish();
    }

    /**
     * Reports the developer ID and CleverTap ID; on a "true" status, the returned AI subscription
     * flag is kept in the field and written to the AI preferences file under "aiStatus" with
     * apply, which saves asynchronously.
     */
    private void updateCleverTapId(){

        RestCallInterface api = retrofit.create(RestCallInterface.class);
        api.updateCleverTapID(Utils.getDeveloperID(mContext), CleverTapUtils.getCleverTapID(mContext))
                .enqueue(new Callback<DefaultResp>() {
                    @Override
                    public void onResponse(Call<DefaultResp> call, Response<DefaultResp> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().toString().equals("true")) {
                                aiSubscriptionStatus = response.body().isAiSubscriptionStatus();

                                Log.e("aiSubscriptionStatus", "ctupdate" + aiSubscriptionStatus);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("aiStatus", aiSubscriptionStatus);
                                editor.apply();
                            }
                        } else {
                            // Codes 500 through 504 are skipped without a message; any other error
                            // tries to show the JSON "message" and only logs if parsing fails.
                            if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                                // server errors are ignored silently
                            } else {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Log.e("Socail Registeration", e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultResp> call, Throwable t) {
                        // Failures are only printed, so the stored aiStatus keeps its previous
                        // value.
                        t.printStackTrace();
                    }
                });
    }
}
