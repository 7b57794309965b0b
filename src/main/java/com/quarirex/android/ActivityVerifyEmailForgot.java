/*
 * Collects a four-character code from four boxes and a new password, checks both locally, and
 * posts them with the e-mail from the intent to the reset endpoint. A successful reply whose
 * status is true closes the screen. The resend action calls the forgot-password endpoint for the
 * same address and shows its message in a toast. Both network paths show a progress indicator
 * first and hide it in every callback, and both send replies that are not successful to the same
 * error parser.
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.models.login.ForgotPassResp;
import com.quarirex.android.models.login.LoginResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Forgot password by email code. The callers ({@link ActivityLogin}, {@link ActivityPasswordSettings})
 * have already sent the code to the address in the extra "email"; here the user enters the code and a
 * new password (verify-reset-otp), or asks for the code again (forget-password).
 */
public class ActivityVerifyEmailForgot extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Context mContext;
    /**
     * Built once in onCreate from RetrofitUtils. Both requests create their service from it.
     */
    private Retrofit retrofit;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvEmail, tvSubmit, tvResendOTP;
    private EditText etOne, etTwo, etThree, etFour, etNewPassword, etConfirmPassword;
    private TextInputLayout tilNewPassword, tilConfirmPassword;
    /**
     * Stays empty when the extra is absent or null, and then both requests send an empty address.
     */
    private String email = "";
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_forgot);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);

        if (getIntent().hasExtra("email") && getIntent().getStringExtra("email") != null) {
            email = getIntent().getStringExtra("email");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvEmail = findViewById(R.id.tvEmail);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvResendOTP = findViewById(R.id.tvResendOTP);
        etOne = findViewById(R.id.etOne);
        etTwo = findViewById(R.id.etTwo);
        etThree = findViewById(R.id.etThree);
        etFour = findViewById(R.id.etFour);
        tilNewPassword = findViewById(R.id.tilNewPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);

        tvEmail.setText(email);
        // The activity watches all four boxes itself. afterTextChanged is not told which box
        // changed, so it checks the length of every box.
        etOne.addTextChangedListener(this);
        etTwo.addTextChangedListener(this);
        etThree.addTextChangedListener(this);
        etFour.addTextChangedListener(this);
        imgBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvResendOTP.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Moves focus forward after a character is typed. The three checks run in order on every edit
     * that leaves one character. If the first three boxes are filled, typing into any box ends
     * with focus on the fourth. Deleting a character leaves length 0, so focus does not move.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 1) {
            if (etOne.length() == 1) {
                etTwo.requestFocus();
            }
            if (etTwo.length() == 1) {
                etThree.requestFocus();
            }
            if (etThree.length() == 1) {
                etFour.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that come within one second of the last accepted one, so a double tap on
        // submit or resend cannot send two requests.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // The code is the four boxes joined in order. Only the total length is checked, so
                // any empty box makes it too short: "1" + "" + "3" + "4" gives "134", which has
                // length 3 and is rejected.
                String code = etOne.getText().toString() + etTwo.getText().toString()
                        + etThree.getText().toString() + etFour.getText().toString();
                if (code.length() < 4) {
                    Toast.makeText(mContext, "Please enter valid Verification Code.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPass = etNewPassword.getText().toString();
                // The checks run in order: code, password length, then match. Each failure returns
                // before any request is sent. Clearing the error flag when a check passes removes
                // a message left by an earlier attempt.
                if (newPass.length() < 5) {
                    tilNewPassword.setErrorEnabled(true);
                    tilNewPassword.setError("Your password must be at least 5 characters long");
                    return;
                } else {
                    tilNewPassword.setErrorEnabled(false);
                }
                String confirmPass = etConfirmPassword.getText().toString();
                // equals compares exactly and is case-sensitive, so a trailing space in either
                // field counts as a mismatch.
                if (!confirmPass.equals(newPass)) {
                    tilConfirmPassword.setErrorEnabled(true);
                    tilConfirmPassword.setError("New password and confirm password do not match");
                    return;
                } else {
                    tilConfirmPassword.setErrorEnabled(false);
                }
                if (isOnline(mContext)) {
                    resetPassword(code, newPass, confirmPass);
                } else {
                    Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvResendOTP:
                if (isOnline(mContext)) {
                    resendCode();
                } else {
                    Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void resetPassword(String code, String password, String confirmPassword) {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        // Sends the code, the address, both passwords, the fixed string "password", and the client
        // secret and id from Constants.
        Call<LoginResp> call = service.verifyForgotPassword(code, email, password, confirmPassword,
                "password", Constants.clientSecret, Constants.clientID);
        call.enqueue(new Callback<LoginResp>() {
            @Override
            public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                hideProgress();
                // Success needs all three: a 2xx reply, a parsed body, and a status equal to
                // Boolean.TRUE. A null status counts as failure, and any other reply goes to
                // showError.
                if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getStatus())) {
                    Toast.makeText(mContext, "Your password has been reset. Please log in with your new password.", Toast.LENGTH_LONG).show();
                    // finish removes this screen from the back stack, which leaves the user on the
                    // screen beneath it.
                    finish();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<LoginResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                // The empty-string prefix makes the text a String even when the message is null.
                // In that case it shows as "null".
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resendCode() {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        // Repeats the forgot-password request for the same address that the caller made before
        // opening this screen.
        Call<ForgotPassResp> call = service.getForgotPassword(email);
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses the error body as JSON and shows its "message" field. If this fails for any reason,
     * such as a null error body, unreadable text, invalid JSON or a missing key, it shows the
     * fixed invalid-code text. A 2xx reply whose status is not true has no error body, so it
     * always ends in that fallback, and so do failed resends.
     */
    private void showError(Response<?> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(mContext, "Invalid verification code.", Toast.LENGTH_LONG).show();
        }
    }
}
