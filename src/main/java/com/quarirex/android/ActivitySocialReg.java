/*
 * Completes a sign-up that began with a social login. The screen is prefilled with the identity
 * passed in the launching Intent. On submit it checks the names, the email and the terms checkbox,
 * then posts them with a country id to the registration endpoint. A successful reply stores the
 * tokens and user details in the local database and mirrors the token into Constants.strAuth. It
 * also reports the user to the CleverTap, Branch and Firebase helpers, and one second later sends
 * the CleverTap id back to the server. The country id comes from either the picker screen or the
 * autocomplete list, and both write the locationId field that the submit path reads.
 */
package com.quarirex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.adapter.CustomCountryListAdapter;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.CountryInfo;
import com.quarirex.android.models.CountryResp;
import com.quarirex.android.models.DefaultResp;
import com.quarirex.android.models.RegResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One onClick serves the back image, the submit text and the country field, so the one-second
 * click guard applies to all three together.
 */
public class ActivitySocialReg extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvRegEmail;
    private EditText etFirstName, etLastName, etEmailAdd, etLocation1;
    private AutoCompleteTextView etLocation;
    private CheckBox cbTermsCon;
    private TextInputLayout tilFirstName, tilLastName, tilEmailAdd, tilLocation;
    private Context mContext;
    private Activity mActivity;
    private Retrofit retrofit;
    private Toolbar toolbar;
    /**
     * Request code that onActivityResult checks to recognise the result coming back from the
     * country picker.
     */
    private final int RC_LOCATION = 4;
    /**
     * Sent as text in the registration request. It stays 0 until a country is chosen, so a submit
     * without a choice sends "0". From the autocomplete list it is the list index plus one; from
     * the picker it is the returned CountryId.
     */
    private int locationId;
    /**
     * Overwritten in onCreate from Intent extras, so a missing extra leaves null here. acceptTerms
     * holds "1" or "0" and starts at "1", which means the terms count as accepted until the box is
     * clicked off.
     */
    private String id = "", fName = "", lName = "", email = "", provider = "", acceptTerms = "1";
    private ArrayList<CountryInfo> countryList;
    private String selectedLocation = "";
    /**
     * Elapsed-realtime timestamp of the last click onClick accepted. It starts at 0, so the first
     * click is never dropped.
     */
    private long mLastClickTime = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CleverTapUtils cleverTapUtils;
    /**
     * Last value reported by updateCleverTapId, which also persists it under the "aiStatus"
     * preference key.
     */
    private boolean aiSubscriptionStatus = false;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_reg);
        Constants.clearConstatnts();
        mContext = this;
        mActivity = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        cleverTapUtils = new CleverTapUtils(this.mContext);
        countryList = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, MODE_PRIVATE);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvRegEmail = (TextView) findViewById(R.id.tvRegEmail);
        tilFirstName = (TextInputLayout) findViewById(R.id.tilFirstName);
        tilLastName = (TextInputLayout) findViewById(R.id.tilLastName);
        tilEmailAdd = (TextInputLayout) findViewById(R.id.tilEmailAdd);
        tilLocation = (TextInputLayout) findViewById(R.id.tilLocation);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etFirstName.setSelection(etFirstName.getText().length());
        etLastName = (EditText) findViewById(R.id.etLastName);
        etLastName.setSelection(etLastName.getText().length());
        etEmailAdd = (EditText) findViewById(R.id.etEmailAdd);
        etEmailAdd.setSelection(etEmailAdd.getText().length());
        // The email field is disabled, so the address from the Intent is sent unchanged. Submit
        // still rejects it if the Intent carried none.
        etEmailAdd.setEnabled(false);
        etLocation = (AutoCompleteTextView) findViewById(R.id.etLocation);
        cbTermsCon = (CheckBox) findViewById(R.id.cbTermsCon);
        etLocation1 = (EditText) findViewById(R.id.etLocation1);
        // The click callback runs after the checkbox has already toggled, so isChecked gives the
        // new state. acceptTerms follows it as "1" or "0".
        cbTermsCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbTermsCon.isChecked()) {
                    acceptTerms = "1";
                    cbTermsCon.setChecked(true);
                } else {
                    acceptTerms = "0";
                    cbTermsCon.setChecked(false);
                }
            }
        });
        // getStringExtra returns null for a missing key, and setText(null) shows an empty field,
        // which then fails validation on submit.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        fName = intent.getStringExtra("first_name");
        lName = intent.getStringExtra("last_name");
        email = intent.getStringExtra("email");
        provider = intent.getStringExtra("provider");
        etFirstName.setText(fName);
        etLastName.setText(lName);
        etEmailAdd.setText(email);
        imgBack.setOnClickListener(this);
        tvRegEmail.setOnClickListener(this);
        etLocation1.setOnClickListener(this);
        // The keyboard Done action hides the soft keyboard and closes the suggestion dropdown.
        // Returning true consumes that action; any other action returns false and gets the default
        // handling.
        etLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    etLocation.dismissDropDown();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads the country list from the server and replaces countryList with it. It builds a
     * parallel list of names for the autocomplete adapter and installs a listener that maps a
     * picked name back to locationId. The same countryList is what the picker screen receives in
     * onClick.
     */
    private void getLocations() {
        showProgress(mContext);
        RestCallInterface restInterface = retrofit.create(RestCallInterface.class);
        Call<CountryResp> call = restInterface.getCountry();
        call.enqueue(new Callback<CountryResp>() {
            @Override
            public void onResponse(Call<CountryResp> call, Response<CountryResp> response) {
                if (response.isSuccessful()) {
                    hideProgress();
                    // The list is used only when the status, in string form, equals "true" and the
                    // country list is present. Otherwise the server's message is shown as a toast.
                    if (response.body().getStatus().toString().equals("true") && response.body().getCountryInfo() != null) {
                        // The cast needs the parsed list to be an ArrayList at runtime.
                        countryList = (ArrayList<CountryInfo>) response.body().getCountryInfo();
                        //Add country names to array list
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < countryList.size(); i++) {
                            arrayList.add(countryList.get(i).getCountryName());
                        }
                        CustomCountryListAdapter countryAdapter = new CustomCountryListAdapter(ActivitySocialReg.this, arrayList);
                        etLocation.setAdapter(countryAdapter);
                        etLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                                // The picked name is matched against countryList and the first
                                // match wins, so duplicate names resolve to the earliest entry.
                                // The id comes from the position: the third entry gives locationId
                                // 3.
                                String countryname = (String) parent.getItemAtPosition(position);
                                for (int i = 0; i < countryList.size(); i++) {
                                    if (countryList.get(i).getCountryName().equals(countryname)) {
                                        locationId = i + 1;
                                        selectedLocation = countryList.get(i).getCountryName();
                                        break;
                                    }
                                }
                                System.out.println("Position " + -1);
                            }
                        });
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The error body is read as JSON with a "message" key. A parse failure or a
                    // missing key shows the exception message instead.
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CountryResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 1000 ms after the last accepted one are dropped. With the last click at
        // 5000 ms, a click at 5800 is ignored and one at 6000 is accepted. elapsedRealtime is used
        // because it keeps counting through deep sleep and is not affected by wall-clock changes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvRegEmail:
                // These locals shadow the fields, so the request carries the text as edited on
                // screen, not the values from the Intent.
                String fName = etFirstName.getText().toString();
                // Fields are checked in order and the first empty one shows its error and stops
                // the submit. Fields that pass have their error cleared. Only emptiness is tested,
                // so text made only of spaces passes.
                if (fName.isEmpty()) {
                    tilFirstName.setErrorEnabled(true);
                    tilFirstName.setError("Please enter valid first name");
                    return;
                } else {
                    tilFirstName.setErrorEnabled(false);
                }
                String lName = etLastName.getText().toString();
                if (lName.isEmpty()) {
                    tilLastName.setErrorEnabled(true);
                    tilLastName.setError("Please enter valid last name");
                    return;
                } else {
                    tilLastName.setErrorEnabled(false);
                }
                String email = etEmailAdd.getText().toString();
                if (email.isEmpty()) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter valid email address");
                    return;
                } else {
                    tilEmailAdd.setErrorEnabled(false);
                }
                if (acceptTerms.equals("0")) {
                    Toast.makeText(mContext, "Please accept terms & conditions.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request goes out only when isOnline reports a connection. The "" + prefix
                // turns locationId into text, so 7 becomes "7".
                if (isOnline(mContext)) {
                    regUser(id, fName, lName, email, "" + locationId, provider, "");
                } else {
                    Toast.makeText(mContext, "No internet availabel...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.etLocation1:
                // Passes the current countryList, which is empty unless getLocations has filled
                // it. The picked country comes back through onActivityResult under RC_LOCATION.
                Intent intent = new Intent(mContext, ActivityCountrySelection.class);
                intent.putExtra("countryList", countryList);
                startActivityForResult(intent, RC_LOCATION);
                break;
        }
    }

    /**
     * Posts the registration with the client credentials, device identifiers and platform name
     * from Constants and Utils. The Android id is passed twice, and the arguments go to
     * getRegSocialUser in a different order from this method's parameters.
     */
    private void regUser(String strId, String strFName, String strLName, String strEmail, String strLocationId, String strProvider, String str) {
        showProgress(mContext);
        RestCallInterface restInterface = retrofit.create(RestCallInterface.class);
        Call<RegResp> call = restInterface.getRegSocialUser(strFName, strLName, strEmail, strProvider, strId,
                strLocationId, Constants.clientID, Constants.clientSecret, "1", Utils.getAndroidId(mContext), Utils.getAndroidId(mContext),
                Utils.getAndroidGoogleAdversity(mContext), "android", Utils.getDeveloperID(mContext));
        call.enqueue(new Callback<RegResp>() {
            @Override
            public void onResponse(Call<RegResp> call, Response<RegResp> response) {
                // The progress indicator is hidden before any branch, so every completed response
                // clears it.
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getRegInfo() != null) {
                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                        // Prefixing with "" turns a null value into the text "null". refresh_token
                        // has no prefix, so it stays null if the server leaves it out.
                        String token_type = "" + response.body().getRegInfo().getRegTokenData().getTokenType();
                        String access_token = "" + response.body().getRegInfo().getRegTokenData().getAccessToken();
                        String refresh_token = response.body().getRegInfo().getRegTokenData().getRefreshToken();
                        String userStatus = "" + response.body().getRegInfo().getRegUserDetails().getUserRegStatus();
                        String profileStatus = "" + response.body().getRegInfo().getRegUserDetails().getProfileStatus();
                        String loginId = "" + response.body().getRegInfo().getRegUserDetails().getId();
                        String firstName = "" + response.body().getRegInfo().getRegUserDetails().getFirstName();
                        String lastName = "" + response.body().getRegInfo().getRegUserDetails().getLastName();
                        String email = "" + response.body().getRegInfo().getRegUserDetails().getEmail();
                        String phone = "";
                        String subscription = "" + response.body().getRegInfo().getRegUserDetails().getSubscriptionStatus();
                        String highestQualification = "";
                        String branchId = "" + response.body().getRegInfo().getRegUserDetails().getBranchId();
                        String userIp = "" + response.body().getRegInfo().getRegUserDetails().getRegIp();
                        String fullName = firstName + " " + lastName;
                        // The branch id is saved as the developer id before the CleverTap profile
                        // call below reads it back through getDeveloperID.
                        Utils.setDeveloperID(mContext, branchId);
                        String countryId = "" + response.body().getRegInfo().getRegUserDetails().getCountryId();
                        // Because "" + null gives "null", this comparison is what turns a missing
                        // value into an empty string. Gender, date of birth and avatar are handled
                        // the same way.
                        if (countryId == null || countryId.equalsIgnoreCase("null")) {
                            countryId = "";
                        }
                        String gender = "" + response.body().getRegInfo().getRegUserDetails().getGender();
                        if (gender == null || gender.equalsIgnoreCase("null")) {
                            gender = "";
                        }
                        String dob = "" + response.body().getRegInfo().getRegUserDetails().getDob();
                        if (dob == null || dob.equalsIgnoreCase("null")) {
                            dob = "";
                        }
                        String profilePhoto = "" + response.body().getRegInfo().getRegUserDetails().getAvatar();
                        if (profilePhoto == null || profilePhoto.equalsIgnoreCase("null")) {
                            profilePhoto = "";
                        }

                        // An empty strAuth means no token is stored yet, so the token row and the
                        // full login row are inserted. Otherwise only the token row is updated and
                        // the stored user details stay as they were. The refresh token is saved
                        // through Utils in both branches.
                        if (Constants.strAuth.isEmpty()) {
                            Utils.setRefreshToken(mActivity, response.body().getRegInfo().getRegTokenData().getRefreshToken());
                            // The token is stored as type and value joined by a space, e.g.
                            // "Bearer abc123".
                            databaseHelper.insertTokan(token_type + " " + access_token, userStatus, profileStatus, refresh_token);
                            databaseHelper.insertLoginData(loginId, firstName, lastName, email, phone, dob, countryId, gender, profilePhoto, subscription, highestQualification, branchId);
                        } else {
                            Utils.setRefreshToken(mActivity, response.body().getRegInfo().getRegTokenData().getRefreshToken());
                            databaseHelper.updateTokan(token_type + " " + access_token, userStatus, profileStatus, refresh_token);
                        }
                        if (provider.equalsIgnoreCase("google")) {

                        }
                        // The profile and the Branch registration event below are tagged "Google"
                        // whatever provider came in the Intent.
                        cleverTapUtils.setUserProfile(fullName, Utils.getDeveloperID(mContext), email,
                                "", "Google", profilePhoto, "");
                        cleverTapUtils.pushEvent(1002);
                        new BranchUtils(mContext).setBranchUserLogin(branchId);
                        new BranchUtils(mContext).logBranchEventRegistration("Google", email, "", userIp);
                        // "Active" in any letter case marks a subscribed user. Every other value,
                        // including "null", marks a non-subscribed user.
                        if (subscription.equalsIgnoreCase("Active")) {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "subscribed_user");
                        } else {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "non_subscribed_user");
                        }
                        // Read back from the database after the insert or update, so strAuth holds
                        // the token exactly as stored.
                        Constants.strAuth = databaseHelper.getTokan();
                        // The handler is bound to the looper of the calling thread. Its runnable
                        // fires one second later even if this activity has finished by then.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateCleverTapId();
                            }
                        }, 1000);
                        // With free content the user goes to the pending content through
                        // navigateToActivity; otherwise the subscription plans screen opens with
                        // FromActivity set to "registration". This activity finishes either way.
                        if (Constants.CONTENT_PRICING.equalsIgnoreCase("Free")) {
                            navigateToActivity();
                        } else {
                            Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                            intent.putExtra("FromActivity", "registration");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only an RC_LOCATION result with result code 100 and non-null data is accepted. A missing
     * CountryId defaults to 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_LOCATION && resultCode == 100 && data != null) {
            String strLocationName = data.getStringExtra("CountryName");
            int position = data.getIntExtra("CountryId", 1);
            etLocation1.setText(strLocationName);
            locationId = position;
        }
    }

    /**
     * Opens the screen recorded in the Constants content fields: exercise and yoga details, or a
     * program's SDP day details or overview. Any other type opens nothing.
     */
    private void navigateToActivity() {
        String type = Constants.CONTENT_TYPE;
        String id = Constants.CONTENT_ID;
        String proType = Constants.CONTENT_PRO_ID;
        String programType = Constants.PROGRAM_TYPE;
        String pdfUrl = Constants.CONTENT_DIET_PDF;
        String pricingType = Constants.CONTENT_PRICING;
        switch (type) {
            case "exercise": {
                Intent intent1 = new Intent(this, ActivityExerciseDtls.class);
                intent1.putExtra("catId", id);
                startActivity(intent1);
                break;
            }
            case "yoga": {
                Intent intent1 = new Intent(this, ActivityYogaDtls.class);
                intent1.putExtra("catId", id);
                startActivity(intent1);
                break;
            }
            case "programs":
                // Any program type other than "SDP", in any letter case, goes to the overview,
                // which receives only the category id.
                if (programType.equalsIgnoreCase("SDP")) {
                    Intent intent1 = new Intent(mContext, ActivityProgramSDPDayDtls.class);
                    intent1.putExtra("catId", id);
                    intent1.putExtra("proId", proType);
                    intent1.putExtra("diet_pdf", pdfUrl);
                    intent1.putExtra("pricingType", pricingType);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(mContext, ActivityProgramOverview.class);
                    intent1.putExtra("catId", id);
                    startActivity(intent1);
                }
                break;
        }
        // The six content values are cleared after their values have been copied into the Intent
        // extras, so a later login does not reopen the same content.
        Constants.CONTENT_TYPE = "";
        Constants.CONTENT_ID = "";
        Constants.CONTENT_PRO_ID = "";
        Constants.PROGRAM_TYPE = "";
        Constants.CONTENT_PRICING = "";
        Constants.CONTENT_DIET_PDF = "";
        finish();
    }

    /**
     * Sends the developer id and the CleverTap id to the server. On a "true" status it keeps the
     * returned AI subscription flag and writes it to shared preferences, where apply saves it in
     * the background.
     */
    private void updateCleverTapId() {
        RestCallInterface restInterface = retrofit.create(RestCallInterface.class);
        Call<DefaultResp> call = restInterface.updateCleverTapID(Utils.getDeveloperID(mContext), CleverTapUtils.getCleverTapID(mContext));
        call.enqueue(new Callback<DefaultResp>() {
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
                    // Responses with codes 500 to 504 show nothing. Any other error code shows the
                    // server's message, and a body that cannot be parsed is only logged.
                    if (response.code() == 500) {
                    } else if (response.code() == 501) {
                    } else if (response.code() == 502) {
                    } else if (response.code() == 503) {
                    } else if (response.code() == 504) {
                    } else {
                        try {
                            JSONObject jsonObj = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e("Socail Registeration", e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultResp> call, Throwable t) {
                // A failed request is only printed to the log; the user is not told.
                t.printStackTrace();
            }
        });
    }
}
