/*
 * Shows a looping animation while a purchase is pending and, when the isCheckSubscription extra
 * asks for it, queries the server about the subscription for the given country code and mobile
 * number one second after creation. The server reply picks the next screen: a pending-verification
 * account passes its details through static Constants fields to ActivityVerification, while any
 * other confirmed account has its token saved in the local database and analytics profiles set,
 * and two seconds later uploads its CleverTap ID and opens home; error replies show a toast and go
 * home. A local "Silent Login" broadcast, registered in onCreate and removed in onDestroy, can
 * also end the wait by opening the home screen.
 */
package com.quarirex.android;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.DefaultResp;
import com.quarirex.android.models.login.LoginRespOsIp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityPaymentPending extends BaseActivity {
    private LottieAnimationView animationView;
    Retrofit retrofit;
    Context mContext;
    String TAG ="ActivityPaymentPending";
    /**
     * Read from the intent extra; when false no server check is made and the screen waits only for
     * the broadcast.
     */
    boolean isCheckSubscription;
    /**
     * Passed unchanged to the subscription check, and left null when the extras are absent.
     */
    String countryCode, mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pending);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        mContext = this;
        animationView.playAnimation();
        animationView.setRepeatMode(LottieDrawable.INFINITE);
        if (getIntent().hasExtra("countryCode")) {
            countryCode = getIntent().getStringExtra("countryCode");
        }
        if (getIntent().hasExtra("number")) {
            mobileNumber = getIntent().getStringExtra("number");
        }
        if (getIntent().hasExtra("isCheckSubscription")) {
            isCheckSubscription = getIntent().getBooleanExtra("isCheckSubscription",false);
        }
        // The no-argument Handler is tied to the UI thread's looper, so the delayed check starts
        // on the main thread one second after onCreate.
        if (isCheckSubscription){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkSubscription(countryCode, mobileNumber);
                }
            }, 1000);
        }

        // The receiver stays registered for the activity's whole life; onDestroy removes it
        // through the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("Silent Login"));

    }
    /**
     * Any "Silent Login" broadcast is taken as an active subscription, and the message extra is
     * only logged; NEW_TASK with CLEAR_TASK empties the back stack so home becomes the root.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            LogUtils.LOGD("SilentLoginReceiver", "Got message: " + message);
            Toast.makeText(mContext, getString(R.string.subscription_active),Toast.LENGTH_SHORT).show();
            Intent intent1 = new Intent(mContext, ActivityHome.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent1);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the broadcast manager would keep a
        // reference to this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Retrofit's enqueue delivers the result on Android's main thread, which is why the callbacks
     * can show toasts and start activities directly.
     */
    private void checkSubscription(String country_code, String mobileNumber) {
        RestCallInterface apiService = retrofit.create(RestCallInterface.class);
        Call<LoginRespOsIp> call = apiService.checkSubscription(country_code, mobileNumber);
        call.enqueue(new Callback<LoginRespOsIp>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<LoginRespOsIp> call, Response<LoginRespOsIp> response) {
                if (response.isSuccessful()) {
                    // Status is turned into text and compared with "true"; any other value takes
                    // the message-and-home branch below.
                    if (response.body().getStatus().toString().equals("true")) {
                        String userRegStatus, proStatus;
                        String strId;
                        String strFirstName;
                        String strLastName;
                        String strEmail;
                        String strPassword;
                        String strMobile;
                        String strDob;
                        String strCountry;
                        String strGender;
                        String strImage;
                        String strSubscriptionStatus;
                        String strTokenType;
                        String strAccessToken;
                        String strRefToken;
                        String strBranchId;
                        String strOperatorId;

                        DatabaseHelper dbHelper;
                        dbHelper = DatabaseHelper.getInstance(mContext);

                        // Prefixing with "" turns a null field into the text "null", which later
                        // checks map back to empty; mobile number, branch ID and registration
                        // status are taken as they arrive and may stay null.
                        strId = "" + response.body().getLoginInfo().getLoginUserDetails().getId();
                        strFirstName = "" + response.body().getLoginInfo().getLoginUserDetails().getFirstName();
                        strLastName = "" + response.body().getLoginInfo().getLoginUserDetails().getLastName();
                        strEmail = "" + response.body().getLoginInfo().getLoginUserDetails().getEmail();
                        strMobile = response.body().getLoginInfo().getLoginUserDetails().getMobileNumber();
                        strSubscriptionStatus = "" + response.body().getLoginInfo().getLoginUserDetails().getSubscriptionStatus();
                        strCountry = "" + response.body().getLoginInfo().getLoginUserDetails().getCountryId();
                        strBranchId = response.body().getLoginInfo().getLoginUserDetails().getBranchId();
                        String combineDetails = strFirstName + " " + strLastName;
                        strOperatorId = "" + response.body().getLoginInfo().getLoginUserDetails().getOperator();
                        // The branch ID is stored as the developer ID before either branch runs,
                        // so Utils.getDeveloperID later returns it for CleverTap and for the ID
                        // upload.
                        Utils.setDeveloperID(mContext, strBranchId);
                        strGender = "" + response.body().getLoginInfo().getLoginUserDetails().getGender();
                        strDob = "" + response.body().getLoginInfo().getLoginUserDetails().getDob();
                        strImage = "" + response.body().getLoginInfo().getLoginUserDetails().getAvatar();
                        strTokenType = "" + response.body().getLoginInfo().getLoginTokenDetails().getTokenType();
                        strAccessToken = "" + response.body().getLoginInfo().getLoginTokenDetails().getAccessToken();
                        strRefToken = "" + response.body().getLoginInfo().getLoginTokenDetails().getRefreshToken();

                        userRegStatus = response.body().getLoginInfo().getLoginUserDetails().getUserRegStatus();
                        proStatus = "" + response.body().getLoginInfo().getLoginUserDetails().getProfileStatus();

                        // Example: a missing country ID arrives as the text "null" and is kept as
                        // ""; gender, birth date and image follow the same rule.
                        if (strCountry == null || strCountry.equalsIgnoreCase("null")) {
                            strCountry = "";
                        }
                        if (strGender == null || strGender.equalsIgnoreCase("null")) {
                            strGender = "";
                        }
                        if (strDob == null || strDob.equalsIgnoreCase("null")) {
                            strDob = "";
                        }
                        // This endpoint supplies no password, so an empty one is stored.
                        strPassword = "";
                        if (strImage == null || strImage.equalsIgnoreCase("null")) {
                            strImage = "";
                        }

                        // Accounts still awaiting verification are not written to the database;
                        // their token and profile live only in static Constants fields for the
                        // verification screen.
                        if (response.body().getLoginInfo().getLoginUserDetails().getUserRegStatus().equalsIgnoreCase("Pending Verification")) {
                            // Type and access token are joined with a space, e.g. "Bearer" and
                            // "abc" give "Bearer abc".
                            Constants.TEMP_TOKEN = strTokenType + " " + strAccessToken;
                            Constants.TEMP_REFRESH_TOKEN = strRefToken;

                            Constants.V_TOKEN = strTokenType + " " + strAccessToken;
                            Constants.V_STATUS = userRegStatus;
                            Constants.V_PROSTATUS = proStatus;
                            Constants.V_REF_TOKEN = strRefToken;

                            Constants.V_USER_ID = strId;
                            Constants.V_FNAME = strFirstName;
                            Constants.V_LNAME = strLastName;
                            Constants.V_EMAIL = strEmail;
                            Constants.V_PASSWORD = strPassword;
                            Constants.V_DOB = strDob;
                            Constants.V_COUNTRY = strCountry;
                            Constants.V_GENDER = strGender;
                            Constants.V_IMAGE = strImage;
                            Constants.V_SUB_STATUS = strSubscriptionStatus;
                            Constants.V_BRANCH_ID = strBranchId;

                            Intent intent = new Intent(mContext, ActivityVerification.class);
                            intent.putExtra("emailAddress", strEmail);
                            // CLEAR_TOP removes activities above an existing ActivityVerification;
                            // finish closes this screen in any case.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else {
                            // An empty stored token means no login row exists yet, so token and
                            // profile are inserted; otherwise only the token row is updated and
                            // the stored profile is kept.
                            Constants.strAuth = dbHelper.getTokan();

                            if (Constants.strAuth.isEmpty()) {
                                dbHelper.insertTokan(strTokenType + " " + strAccessToken, userRegStatus, proStatus, strRefToken);
                                dbHelper.insertLoginData(strId, strFirstName, strLastName, strEmail, strPassword, strDob, strCountry, strGender, strImage, strSubscriptionStatus, strMobile, strBranchId);
                            } else {
                                dbHelper.updateTokan(strTokenType + " " + strAccessToken, userRegStatus, proStatus, strRefToken);
                            }

                            // The user is identified to Branch, CleverTap and Firebase Analytics
                            // before navigating; "Email" is passed as the login label and event
                            // 1003 is pushed to CleverTap.
                            BranchUtils branchUtils = new BranchUtils(mContext);
                            CleverTapUtils cleverTapUtils = new CleverTapUtils(mContext);
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                            branchUtils.setBranchUserLogin(strBranchId);
                            branchUtils.logBranchEventLogin("Email", strMobile, strEmail);
                            cleverTapUtils.setUserProfile(combineDetails, Utils.getDeveloperID(mContext), strEmail, "", "", strImage, strOperatorId);
                            cleverTapUtils.pushEvent(1003);

                            // Only a status equal to "Active", in any letter case, counts as
                            // subscribed.
                            if (strSubscriptionStatus.equalsIgnoreCase("Active")) {
                                Utils.setFirebaseUserType(firebaseAnalytics, "subscribed_user");
                            } else {
                                Utils.setFirebaseUserType(firebaseAnalytics, "non_subscribed_user");
                            }
                            // Re-read so Constants.strAuth holds the token just inserted or
                            // updated.
                            Constants.strAuth = dbHelper.getTokan();
                            // Two-second delay on the main thread before the CleverTap ID upload
                            // is queued and the home screen opens.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateCleverTapId();
                                    loginSuccess(proStatus, strSubscriptionStatus);
                                }
                            }, 2000);
                        }
                    } else {
                        // The server refused, so its message is shown and the user goes home with
                        // no stored state changed.
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        gotoHomeScreen();
                    }
                } else {
                    JSONObject jObjError = null;
                    try {
                        // Error bodies are expected to be JSON with a "message" key; if reading or
                        // parsing fails, the exception's message is shown instead, and both paths
                        // go home.
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        gotoHomeScreen();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        gotoHomeScreen();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginRespOsIp> call, Throwable t) {
                // Network and conversion failures also end at the home screen.
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                gotoHomeScreen();
            }
        });
    }

    /**
     * Sends the developer ID, which is the branch ID stored in checkSubscription, together with
     * the device's CleverTap ID; the outcome never changes navigation, because loginSuccess runs
     * right after this call is queued.
     */
    private void updateCleverTapId() {
        RestCallInterface apiService = retrofit.create(RestCallInterface.class);
        Call<DefaultResp> call = apiService.updateCleverTapID(Utils.getDeveloperID(mContext), CleverTapUtils.getCleverTapID(mContext));
        call.enqueue(new Callback<DefaultResp>() {
            @Override
            public void onResponse(Call<DefaultResp> call, Response<DefaultResp> response) {
                if (response.isSuccessful()) {
                    response.body().getStatus().toString().equals("true");
                } else {
                    // Codes 500 to 504 stay silent; other error codes show the server's "message",
                    // and a body that cannot be parsed is only logged.
                    if (response.code() != 500 && response.code() != 501 && response.code() != 502 && response.code() != 503 && response.code() != 504) {
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Sets the flag that ActivityProgramCatList.onResume checks before reloading, and passes this
     * login's subscription and profile status to MyApplication before going home.
     */
    private void loginSuccess(String strProfileStatus, String strSubscriptionStatus) {
        Constants.TRANSACTION_SUCCESS_ONBACKPRESSED = true;
        int profileStatus;
        // proStatus was built with a "" prefix, so a missing profile status arrives as "null" and
        // maps to -1, while "2" parses to 2.
        if (strProfileStatus.equals("null")) {
            profileStatus = -1;
        } else {
            profileStatus = Integer.parseInt(strProfileStatus);
        }
        ((MyApplication) getApplication()).setSubscriptionStatus(strSubscriptionStatus);
        ((MyApplication) getApplication()).setProfileStatus(profileStatus);
        ((MyApplication) getApplication()).setProgramStatusChanged(true);
        Toast.makeText(mContext, getString(R.string.subscription_active), Toast.LENGTH_SHORT).show();
        ActivityPaymentPending.this.gotoHomeScreen();
    }

    /**
     * CLEAR_TASK with NEW_TASK leaves ActivityHome as the only activity in the task, and finish
     * closes this screen.
     */
    public void gotoHomeScreen() {
        Intent intent = new Intent(mContext, ActivityHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Back presses do nothing, so leaving this screen depends on the broadcast or the server
     * reply.
     */
    @Override
    public void onBackPressed() {

    }
}
