/*
 * Completes a login from two JSON strings, a token object and a user object, and applies it across
 * the app. loginEventSuccess parses both into model objects and hands them to saveLoginData.
 * saveLoginData turns null values into empty text, stores the token and profile in the local
 * database, and updates BranchUtils, CleverTapUtils and Firebase Analytics. It then starts the
 * asynchronous updateCleverTapId request and calls loginSuccess, which publishes subscription and
 * profile status on the application object and either broadcasts locally or restarts the home
 * screen. The application context is cast to MyApplication, so the app must use that Application
 * class.
 */
package com.quarirex.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.MyApplication;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.DefaultResp;
import com.quarirex.android.models.login.SilentLoginSuccess;
import com.quarirex.android.models.login.SilentLoginTokenDetails;
import com.quarirex.android.models.login.SilentLoginUserDetails;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SilentLoginUtils {

    Context mContext;
    private DatabaseHelper db;
    private String userStatus = "";
    private String TAG = "SilentLoginUtils";
    private boolean aiSubscriptionStatus = false;
    private SharedPreferences sharedPreferences;
    private int from;

    public SilentLoginUtils(Context context){
        mContext = context;
        // The helper is built on the application context, so it does not depend on the lifetime of
        // the context passed in; userStatus is read from it once, here.
        db = new DatabaseHelper(mContext.getApplicationContext());
        userStatus = db.getUserStatus();
    }


    /**
     * from is stored in a field because loginSuccess, at the end of the chain, uses it to choose
     * between a broadcast and starting the home screen.
     */
    public void loginEventSuccess(String token, String userInfo, int from){
        this.from = from;
        try {

            JSONObject jsonObject = new JSONObject(token);
            // getString, getInt and getBoolean throw JSONException on a missing key or wrong type.
            // The catch below then abandons the login, so nothing is saved and no screen change
            // happens.
            String token_type = jsonObject.getString("token_type");
            int expires_in = jsonObject.getInt("expires_in");
            String access_token = jsonObject.getString("access_token");
            String refresh_token = jsonObject.getString("refresh_token");
            SilentLoginTokenDetails tokenDetails = new SilentLoginTokenDetails(token_type,expires_in,access_token,refresh_token);


            JSONObject userinfoObject = new JSONObject(userInfo);
            String first_name = userinfoObject.getString("first_name");
            String last_name = userinfoObject.getString("last_name");
            int id = userinfoObject.getInt("id");
            String mobile_number = userinfoObject.getString("mobile_number");
            String subscription_status = userinfoObject.getString("subscription_status");
            String user_reg_status = userinfoObject.getString("user_reg_status");
            String status = userinfoObject.getString("status");
            String reg_ip = userinfoObject.getString("reg_ip");
            String platform = userinfoObject.getString("platform");
            int country_id = userinfoObject.getInt("country_id");
            boolean is_new_user = userinfoObject.getBoolean("is_new_user");
            String branch_id = userinfoObject.getString("branch_id");
            String country_code = userinfoObject.getString("country_code");
            String operator = userinfoObject.getString("operator");

            // Positions not filled from the JSON receive empty strings, or 0 for the numeric one.
            SilentLoginUserDetails userDetails = new SilentLoginUserDetails(first_name,last_name, "", id, "", mobile_number, "", "", 0
            , subscription_status
            , user_reg_status
            , status
            , country_id
            , ""
            ,is_new_user
            ,branch_id
            ,reg_ip
            ,platform
            ,country_code
            ,operator
            );

            SilentLoginSuccess silentLoginSuccess = new SilentLoginSuccess("message", "token", tokenDetails, userDetails);
            saveLoginData(silentLoginSuccess);



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveLoginData(SilentLoginSuccess loginSuccess) {
        // Prefixing "" turns each value into text, and a null getter result becomes the string
        // "null". That is why the checks below compare against "null": for example, a null gender
        // gives strGender "null", which is then replaced by "".
        String id = "" + loginSuccess.getUserDetails().getId();
        String firstName = "" + loginSuccess.getUserDetails().getFirst_name();
        String lastName = "" + loginSuccess.getUserDetails().getLast_name();
        String userEmail = "" + loginSuccess.getUserDetails().getEmail();
        String mobileNumber = "" + loginSuccess.getUserDetails().getMobile_number();
        String branchId = "" + loginSuccess.getUserDetails().getBranchID();
        String regIP = "" + loginSuccess.getUserDetails().getRegIP();
        boolean isNewUser = loginSuccess.getUserDetails().isNewUser();
        String platform = "" + loginSuccess.getUserDetails().getPlatform();
        String subscriptionStatus = "" + loginSuccess.getUserDetails().getSubscription_status();
        boolean aiSubscriptionStatus = loginSuccess.getUserDetails().isAiSubscription_status();
        String countryCode = "" + loginSuccess.getUserDetails().getCountryCode();
        String operator = "" + loginSuccess.getUserDetails().getOperator();

        ((MyApplication) mContext.getApplicationContext()).setSubscriptionStatus(subscriptionStatus);
        String cId = "" + loginSuccess.getUserDetails().getCountry_id();

        if (cId == null || cId.equalsIgnoreCase("null")) {
            cId = "";
        }

        String strGender = "" + loginSuccess.getUserDetails().getGender();

        if (strGender == null || strGender.equalsIgnoreCase("null")) {
            strGender = "";
        }

        String strDOB = "" + loginSuccess.getUserDetails().getDob();

        if (strDOB == null || strDOB.equalsIgnoreCase("null")) {
            strDOB = "";
        }

        String strImage = "" + loginSuccess.getUserDetails().getAvatar();

        if (strImage == null || strImage.equalsIgnoreCase("null")) {
            strImage = "";
        }

        if(platform != null){
            if(platform.equalsIgnoreCase("null")){
                platform = "";
            }
        }

        if(operator == null || operator.equalsIgnoreCase("null")){
            operator = "";
        }

        String tokenType = "" + loginSuccess.getTokenDetails().getTokenType();
        String accessToken = "" + loginSuccess.getTokenDetails().getAccessToken();
        String refreshToken = "" + loginSuccess.getTokenDetails().getRefreshToken();
        // userRegStatus is taken without the "" prefix, so a null value reaches the database as
        // null rather than "null".
        String userRegStatus = loginSuccess.getUserDetails().getUser_reg_status();
        String profileStatus = "" + loginSuccess.getUserDetails().getProfile_status();

        // Builds an international number for the CleverTapUtils profile: for example, countryCode
        // "1" and mobileNumber "5550100" give "+15550100".
        String mobileFullNumber = "+" + countryCode + mobileNumber;

        // An empty stored token marks a first login on this device, so both the token and the
        // user's profile row are inserted. Otherwise only the token is updated and the stored
        // profile stays as it was. The token is saved as the type, a space and the access token:
        // "Bearer" and "xyz" give "Bearer xyz".
        Constants.strAuth = db.getTokan();

        if (Constants.strAuth.isEmpty()) {
            db.insertTokan(tokenType + " " + accessToken, userRegStatus, profileStatus, refreshToken);
            db.insertLoginData(id, firstName, lastName, userEmail, "", strDOB, cId, strGender, strImage, subscriptionStatus, mobileNumber, branchId);
        } else {
            db.updateTokan(tokenType + " " + accessToken, userRegStatus, profileStatus, refreshToken);
        }

        // Re-read so Constants.strAuth holds the token just written, rather than the empty or old
        // value from the check above.
        Constants.strAuth = db.getTokan();

        // The developer ID must be set before the profile calls and updateCleverTapId below, which
        // read it back through Utils.getDeveloperID.
        Utils.setDeveloperID(mContext, branchId);

        CleverTapUtils cleverTapUtils = new CleverTapUtils(mContext);
       FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext );


        String name = firstName + " " + lastName;

        new BranchUtils(mContext).setBranchUserLogin(branchId);

        // New users trigger the registration event and push event code 1002; returning users
        // trigger the login event and code 1003. Both branches set the same profile fields.
        if (isNewUser) {
            new BranchUtils(mContext).logBranchEventRegistration("Operator", "", mobileNumber, regIP);

            cleverTapUtils.setUserProfile(name, Utils.getDeveloperID(mContext),
                    "", mobileFullNumber, "Operator", "", operator);
            cleverTapUtils.pushEvent(1002);
        } else {

            new BranchUtils(mContext).logBranchEventLogin("Operator", mobileNumber, "");

            cleverTapUtils.setUserProfile(name, Utils.getDeveloperID(mContext),
                    "",  mobileFullNumber, "Operator", "", operator);
            cleverTapUtils.pushEvent(1003);

        }
        // Any subscription status other than "Active", ignoring case and including "null", marks
        // the user as non-subscribed in Firebase Analytics.
        if(subscriptionStatus.equalsIgnoreCase("Active")){
            Utils.setFirebaseUserType(mFirebaseAnalytics, "subscribed_user");
        }else{
            Utils.setFirebaseUserType(mFirebaseAnalytics, "non_subscribed_user");
        }

        Constants.strAuth = db.getTokan();


        // The request is asynchronous, so loginSuccess runs, and may leave the screen, before its
        // response arrives.
        updateCleverTapId();

        loginSuccess(profileStatus, subscriptionStatus);
    }

    private void updateCleverTapId() {
        RestCallInterface callInterface = RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class);

        Call<DefaultResp> call = callInterface.updateCleverTapID(Utils.getDeveloperID(mContext), CleverTapUtils.getCleverTapID(mContext));

        call.enqueue(new Callback<DefaultResp>() {
            @Override
            public void onResponse(Call<DefaultResp> call, Response<DefaultResp> response) {
                if (response.isSuccessful()) {
                    // The AI subscription flag is stored under "aiStatus" only when the status is
                    // "true"; apply writes the preference in the background.
                    if (response.body().getStatus().toString().equals("true")) {
                        sharedPreferences = mContext.getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
                        aiSubscriptionStatus = response.body().isAiSubscriptionStatus();
                        Log.e("aiSubscriptionStatus", "ctupdate" + aiSubscriptionStatus);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("aiStatus", aiSubscriptionStatus);
                        editor.apply();
                    }

                } else {

                    // Server errors 500 to 504 are ignored silently. Any other error code shows
                    // the "message" field of the JSON error body as a toast, and a body that can't
                    // be parsed is only logged.
                    if ((response.code() == 500) || (response.code() == 501) || (response.code() == 502) || (response.code() == 503) || (response.code() == 504)) {

                    } else {
                        try {

                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String strMsg = jsonObject.getString("message");
                            Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<DefaultResp> call, Throwable t) {
                // A network failure is only printed; the login has already gone ahead without the
                // CleverTap ID update.
                t.printStackTrace();
            }
        });

    }


    private void loginSuccess(String profileStatus, String subscriptionStatus) {


        Constants.TRANSACTION_SUCCESS_ONBACKPRESSED = true;

        int profile_status = -1;

        // A profile status of "null" maps to -1; any other value must be an integer string, so "2"
        // gives 2, and anything else makes parseInt throw NumberFormatException.
        if (profileStatus.equals("null"))
            profile_status = -1;
        else
            profile_status = Integer.parseInt(profileStatus);

        ((MyApplication) mContext.getApplicationContext()).setSubscriptionStatus(subscriptionStatus);
        ((MyApplication) mContext.getApplicationContext()).setProfileStatus(profile_status);
        ((MyApplication) mContext.getApplicationContext()).setProgramStatusChanged(true);

        // A from value of 2 sends a local "Silent Login" broadcast to in-process receivers and
        // keeps the current screen. Any other value opens ActivityHome as a new task and clears
        // the existing back stack, which FLAG_ACTIVITY_CLEAR_TASK does only together with
        // FLAG_ACTIVITY_NEW_TASK.
        if(from == 2){
            Intent i = new Intent("Silent Login");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
        }else {

            Intent intent = new Intent(mContext, ActivityHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);

        }
    }
}
