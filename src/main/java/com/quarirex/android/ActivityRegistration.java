/*
 * Collects name, email, password and consent and checks them in a fixed order, stopping at the
 * first failure. When the device is online it posts the sign-up. A successful reply stores the new
 * account in the shared Constants fields and the tokens, then opens email verification and
 * finishes. The plan, product and free-subscription extras received at start are passed on to the
 * login or verification screen. When mobile sign-in returns through onNewIntent, the status extras
 * are copied into MyApplication, and the screen routes to the plans or the home screen.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.models.RegResp;
import com.quarirex.android.models.RegTokenData;
import com.quarirex.android.models.RegUserDetails;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sign up with name, email and password (register API), then email verification in
 * {@link ActivityVerification}, which reads the pending account from the Constants.V_* fields.
 */
public class ActivityRegistration extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Retrofit retrofit;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextInputLayout tilFirstName, tilLastName, tilEmailAdd, tilPassword, tilConfirmPassword;
    private EditText etFirstName, etLastName, etEmailAdd, etPassword, etConfirmPassword;
    private CheckBox cbTermsCon;
    private TextView tvRegister, tvLogin;

    private String emailPattern = "^[A-Za-z0-9+_.-]+@(.+)$";
    /**
     * These values are only carried forward to the next screen and default to "", so the isEmpty
     * and equalsIgnoreCase checks below never meet null.
     */
    private String fromActivity = "";
    private String proId = "";
    private String planType = "";
    private String freeUserSubsId = "";
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);

        // A null extra is skipped, so fromActivity keeps its "" default.
        if (getIntent().hasExtra("FromActivity") && getIntent().getStringExtra("FromActivity") != null) {
            fromActivity = getIntent().getStringExtra("FromActivity");
        }
        // If either key is present, both are read with "" defaults, so a plan type without a
        // product id leaves proId empty.
        if (getIntent().hasExtra("proId") || getIntent().hasExtra("plan_type")) {
            planType = getIntent().getExtras().getString("plan_type", "");
            proId = getIntent().getExtras().getString("proId", "");
        }
        if (getIntent().hasExtra("freeUpcId") && getIntent().getStringExtra("freeUpcId") != null) {
            freeUserSubsId = getIntent().getStringExtra("freeUpcId");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tilFirstName = findViewById(R.id.tilFirstName);
        tilLastName = findViewById(R.id.tilLastName);
        tilEmailAdd = findViewById(R.id.tilEmailAdd);
        tilPassword = findViewById(R.id.tilPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmailAdd = findViewById(R.id.etEmailAdd);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        cbTermsCon = findViewById(R.id.cbTermsCon);
        tvRegister = findViewById(R.id.tvRegister);
        tvLogin = findViewById(R.id.tvLogin);

        imgBack.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One click per second at most, so a double tap cannot send two registrations or open
        // login twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvLogin:
                Intent intent = new Intent(mContext, ActivityLogin.class);
                // The login screen gets the same context: the origin, the product for a "purchase"
                // plan (in any letter case), and the free-subscription id.
                if (!fromActivity.isEmpty()) {
                    intent.putExtra("FromActivity", fromActivity);
                }
                if (planType.equalsIgnoreCase("purchase")) {
                    intent.putExtra("proId", proId);
                    intent.putExtra("plan_type", "purchase");
                }
                if (!freeUserSubsId.isEmpty()) {
                    intent.putExtra("freeUpcId", freeUserSubsId);
                    // With FORWARD_RESULT, the result that login sets goes to whichever activity
                    // started this one, since this screen finishes right away.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.tvRegister:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // With no focused view the token is null, and the call does nothing.
                inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                validateAndRegister();
                break;
        }
    }

    /**
     * The fields are checked top to bottom, and each failure shows its message and returns, so
     * only the first bad field is flagged at a time.
     */
    private void validateAndRegister() {
        String firstName = etFirstName.getText().toString().trim();
        if (firstName.isEmpty()) {
            tilFirstName.setErrorEnabled(true);
            tilFirstName.setError("Please enter first name");
            return;
        }
        // A field that passes has its error cleared, so fixing an earlier field removes its old
        // message on the next attempt.
        tilFirstName.setErrorEnabled(false);
        String lastName = etLastName.getText().toString().trim();
        if (lastName.isEmpty()) {
            tilLastName.setErrorEnabled(true);
            tilLastName.setError("Please enter last name");
            return;
        }
        tilLastName.setErrorEnabled(false);
        String email = etEmailAdd.getText().toString().trim();
        if (email.isEmpty()) {
            tilEmailAdd.setErrorEnabled(true);
            tilEmailAdd.setError("Please enter email address");
            return;
        } else if (!email.matches(emailPattern)) {
            tilEmailAdd.setErrorEnabled(true);
            tilEmailAdd.setError("Please enter valid email address");
            return;
        }
        tilEmailAdd.setErrorEnabled(false);
        // The password is not trimmed, so spaces count: "abcd" is refused, while "abcde" or "ab
        // cd" passes the length check.
        String password = etPassword.getText().toString();
        if (password.length() < 5) {
            tilPassword.setErrorEnabled(true);
            tilPassword.setError("Your password must be at least 5 characters long");
            return;
        }
        tilPassword.setErrorEnabled(false);
        String confirmPassword = etConfirmPassword.getText().toString();
        // The confirmation must match exactly, including case and spaces.
        if (!confirmPassword.equals(password)) {
            tilConfirmPassword.setErrorEnabled(true);
            tilConfirmPassword.setError("Password and confirm password do not match");
            return;
        }
        tilConfirmPassword.setErrorEnabled(false);
        if (!cbTermsCon.isChecked()) {
            Toast.makeText(mContext, "Please accept terms & conditions.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is sent while offline; only a toast is shown.
        if (isOnline(mContext)) {
            register(firstName, lastName, email, password, confirmPassword);
        } else {
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
        }
    }

    private void register(final String firstName, final String lastName, final String email,
                          final String password, String confirmPassword) {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        // Along with the form fields, the request carries fixed literals, the client values from
        // Constants, the Android id twice and further device ids from Utils.
        Call<RegResp> call = service.getRegUser(firstName, lastName, password, confirmPassword, "1", email,
                "password", Constants.clientID, Constants.clientSecret, Utils.getAndroidId(mContext),
                Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext), "android",
                Utils.getDeveloperID(mContext));
        call.enqueue(new Callback<RegResp>() {
            @Override
            public void onResponse(Call<RegResp> call, Response<RegResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // A 2xx reply with status TRUE and registration info goes to verification. A
                    // 2xx reply with any other body only shows its message, and a 2xx reply with
                    // no body does nothing.
                    if (response.body() != null && Boolean.TRUE.equals(response.body().getStatus())
                            && response.body().getRegInfo() != null) {
                        RegTokenData token = response.body().getRegInfo().getRegTokenData();
                        RegUserDetails user = response.body().getRegInfo().getRegUserDetails();
                        startEmailVerification(token, user, password);
                    } else if (response.body() != null) {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a non-2xx reply, the "message" of the JSON error body is shown. A
                    // missing body, bad JSON or a missing key throws, and the exception's own
                    // message is shown instead.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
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
     * Keeps the new account pending (as ActivityLogin does for "Pending Verification") until
     * ActivityVerification has checked the email code.
     */
    private void startEmailVerification(RegTokenData token, RegUserDetails user, String password) {
        // The empty-string prefix turns a null field into the text "null". The refresh token and
        // branch id are not prefixed, so they can stay null.
        String tokenType = "" + token.getTokenType();
        String accessToken = "" + token.getAccessToken();
        String refreshToken = token.getRefreshToken();
        String branchId = user.getBranchId();
        // The branch id is saved through Utils as well as in Constants.V_BRANCH_ID.
        Utils.setDeveloperID(mContext, branchId);

        // Both token fields hold the type and the access token joined by a space: type "Bearer"
        // and token "abc" give "Bearer abc".
        Constants.TEMP_TOKEN = tokenType + " " + accessToken;
        Constants.TEMP_REFRESH_TOKEN = refreshToken;
        Constants.V_TOKEN = tokenType + " " + accessToken;
        Constants.V_STATUS = "" + user.getUserRegStatus();
        Constants.V_PROSTATUS = "" + user.getProfileStatus();
        Constants.V_REF_TOKEN = refreshToken;
        Constants.V_USER_ID = "" + user.getId();
        Constants.V_FNAME = "" + user.getFirstName();
        Constants.V_LNAME = "" + user.getLastName();
        Constants.V_EMAIL = "" + user.getEmail();
        Constants.V_PASSWORD = password;
        Constants.V_DOB = user.getDob() == null ? "" : "" + user.getDob();
        Constants.V_COUNTRY = user.getCountryId() == null ? "" : "" + user.getCountryId();
        Constants.V_GENDER = user.getGender() == null ? "" : "" + user.getGender();
        // A null avatar, or one equal to "null" in any letter case, becomes "".
        Constants.V_IMAGE = (user.getAvatar() == null || user.getAvatar().equalsIgnoreCase("null")) ? "" : user.getAvatar();
        Constants.V_SUB_STATUS = "" + user.getSubscriptionStatus();
        Constants.ISAI_SUBSCRIPTION_STATUS = user.isAiSubscriptionStatus();
        Constants.V_BRANCH_ID = branchId;

        Intent intent = new Intent(mContext, ActivityVerification.class);
        intent.putExtra("emailAddress", Constants.V_EMAIL);
        if (planType.equalsIgnoreCase("purchase")) {
            intent.putExtra("proId", proId);
            intent.putExtra("plan_type", "purchase");
        }
        // CLEAR_TOP plus finish means registration is not left behind verification on the back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * ActivityMobileNumberVerification comes back here (SINGLE_TOP) with "proStatus" and "subStatus"
     * once a mobile sign-in that did not start from ActivityLogin is done.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent that carries "subStatus" triggers the routing below; any other new intent
        // is ignored.
        if (intent == null || !intent.hasExtra("subStatus")) {
            return;
        }
        String proStatus = intent.getStringExtra("proStatus");
        String subStatus = intent.getStringExtra("subStatus");
        if (subStatus == null) {
            subStatus = "";
        }
        // The profile status stays -1 when "proStatus" is missing or not a number, since parseInt
        // throws NumberFormatException for null as well.
        int profileStatus = -1;
        try {
            profileStatus = Integer.parseInt(proStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ((MyApplication) getApplication()).setSubscriptionStatus(subStatus);
        ((MyApplication) getApplication()).setProfileStatus(profileStatus);
        ((MyApplication) getApplication()).setProgramStatusChanged(true);

        Intent next;
        // The plans screen opens only when the subscription is not exactly "Active" and the
        // content pricing is not "Free" in any case. For example, "Inactive" with "Paid" opens
        // plans, while "Inactive" with "free" goes home.
        if (!subStatus.equals("Active") && !Constants.CONTENT_PRICING.equalsIgnoreCase("Free")) {
            next = new Intent(mContext, ActivitySubscriptionPlans.class);
            next.putExtra("FromActivity", "registration");
            if (planType.equalsIgnoreCase("purchase")) {
                next.putExtra("proId", proId);
                next.putExtra("plan_type", "purchase");
            }
        } else {
            next = new Intent(mContext, ActivityHome.class);
            // Home starts in a new, cleared task, so every earlier sign-in screen is removed.
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(next);
        finish();
    }
}
