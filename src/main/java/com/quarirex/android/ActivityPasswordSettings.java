/*
 * Lets a signed-in user change a password or, when none is set, ask for a reset by email. Both
 * paths go to the server through Retrofit. onCreate reads the "isPasswordSet" extra to choose
 * which form and title to show. All clicks pass through onClick, which drops rapid repeat taps.
 * Save runs local checks and then calls updatePassword; the "don't have password" text opens
 * forgotPassword's dialog, which calls forgotPass. Both network methods show a progress indicator
 * before enqueueing, hide it first in every callback, and turn error bodies into toasts; they rely
 * on the retrofit field set in onCreate.
 */
package com.quarirex.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.accountkit.AccountKit;
import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.models.login.ForgotPassResp;
import com.quarirex.android.models.myAccount.UpdatePassResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityPasswordSettings extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView imgBack;
    private TextInputLayout tilOldPassword, tilNewPassword, tilConfirmPassword;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private TableRow tblPassSave, tblPassCancel;
    private Context mContext;
    /**
     * Filled from the "provider" extra in onCreate; getStringExtra returns null when the extra is
     * absent, replacing this empty default.
     */
    private String provider = "";
    /**
     * Read from the "emailAddress" extra; forgotPassword shows it in the dialog and forgotPass
     * sends it as the reset address.
     */
    private String emailAddress = "";
    private LinearLayout linLayPassword ;
    private final String TAG = getClass().getSimpleName();
    /**
     * Time of the last accepted click in SystemClock.elapsedRealtime milliseconds; starting at 0
     * lets the first click through.
     */
    private long mLastClickTime = 0;
    private Retrofit retrofit;
    private TextView tvTitle, tvDontHvPass;
    /**
     * "Yes", in any case, selects the update-password form; any other non-null value selects the
     * set-password path.
     */
    private String isPasswordSet ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_settings);
        mContext = this;
        // Must be assigned before any click can reach forgotPass or updatePassword, which both
        // call retrofit.create.
        retrofit = RetrofitUtils.getRetrofit(mContext);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The flag is only added on API level 21 and above.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);


        tvDontHvPass = findViewById(R.id.tvDontHvPass);
        imgBack = findViewById(R.id.imgBack);
        tilOldPassword = findViewById(R.id.tilOldPassword);
        tilNewPassword = findViewById(R.id.tilNewPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        tblPassSave = findViewById(R.id.tblPassSave);
        tblPassCancel = findViewById(R.id.tblPassCancel);
        linLayPassword = findViewById(R.id.linLayPasswordData);
        tvTitle = findViewById(R.id.tvTitle);

        imgBack.setOnClickListener(this);
        tblPassSave.setOnClickListener(this);
        tblPassCancel.setOnClickListener(this);
        tvDontHvPass.setOnClickListener(this);


        provider = getIntent().getStringExtra("provider");
        emailAddress = getIntent().getStringExtra("emailAddress");

        isPasswordSet = getIntent().getStringExtra("isPasswordSet");
        // When the extra is missing, neither branch runs, so visibility and title stay as the
        // layout defines them.
        if (isPasswordSet != null) {
            if (isPasswordSet.equalsIgnoreCase("Yes")) {
                linLayPassword.setVisibility(View.VISIBLE);
                tvDontHvPass.setVisibility(View.GONE);
                tvTitle.setText(R.string.title_update_password);
            } else {
                linLayPassword.setVisibility(View.GONE);
                tvDontHvPass.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.title_set_password);
            }
        }

        AccountKit.getCurrentAccessToken();
    }

    /**
     * Builds a non-cancelable dialog at full screen width, centred, showing the stored email. Send
     * checks connectivity and then calls forgotPass, passing the dialog so it can be closed only
     * after the server accepts the request. Cancel or the back key only dismiss it.
     */
    private void forgotPassword() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Forgot password?");
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_dont_have_password);
        dialog.setCancelable(false);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        // Only the width is overridden; the other window attributes keep the values read from the
        // dialog window above.
        attributes.width = metrics.widthPixels;
        window.setAttributes(attributes);

        final TextView tvEmailAdd = dialog.findViewById(R.id.tvEmailAdd);
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);
        TextInputLayout tilEmailAdd = dialog.findViewById(R.id.tilEmailAdd);
        EditText etEmailAdd = dialog.findViewById(R.id.etEmailAdd);
        TextView tvSend = dialog.findViewById(R.id.tvSend);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvEmailAdd.setText(emailAddress);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String toEmail = tvEmailAdd.getText().toString();

                if (isOnline(mContext)) {
                    // The dialog is left open when the request fails, so the user can press Send
                    // again.
                    forgotPass(emailAddress, dialog);
                } else
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //handle back button on dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                // Returning true for the back key consumes it after dismissing the dialog; other
                // keys return false and get default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        dialog.show();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Asks the server to send a reset for the given email. On success it closes the dialog and
     * opens ActivityVerifyEmailForgot with the same address under "email". Otherwise it toasts the
     * server's message.
     */
    private void forgotPass(final String email, final Dialog dialog) {

        showProgress(mContext);

        RestCallInterface api = retrofit.create(RestCallInterface.class);
        Call<ForgotPassResp> call = api.getForgotPassword(email);

        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                hideProgress();

                if (response.isSuccessful()) {

                    // Status is compared as text with "true"; any other status shows the body's
                    // message instead of moving on.
                    if (response.body().getStatus().toString().equals("true")) {

                        dialog.dismiss();
                        Intent intent = new Intent(mContext, ActivityVerifyEmailForgot.class);
                        intent.putExtra("email", email);
                        startActivity(intent);

                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Codes 500 to 504 produce no toast; the user only sees the progress indicator
                    // disappear.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                        // server errors show no message
                    } else {
                        try {
                            // For other error codes, the error body is parsed as JSON and its
                            // "message" field is shown. Invalid JSON or a missing key falls
                            // through to the generic toast.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, "" + e.getMessage(), e);
                            Toast.makeText(mContext, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable e) {
                hideProgress();
                e.printStackTrace();
                Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Drops taps that come less than 1000 ms after the last accepted one. For example, after a
        // tap at 5000 ms, a tap at 5800 is ignored and one at 6100 is handled. Ignored taps do not
        // move the timestamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tblPassCancel:
                onBackPressed();
                break;
            case R.id.tblEmailCancel:
                onBackPressed();
                break;
            case R.id.tvDontHvPass:
                forgotPassword();
                break;
            case R.id.tblPassSave:
                // Fields are checked in order: old, new, then confirm. The first failure sets its
                // error and returns, so later fields keep whatever error state they had before.
                String oldPass = etOldPassword.getText().toString();

                if (oldPass.isEmpty()) {
                    tilOldPassword.setErrorEnabled(true);
                    tilOldPassword.setError("Please enter Password");
                    return;
                } else {
                    tilOldPassword.setErrorEnabled(false);
                }

                String newPass = etNewPassword.getText().toString();

                // The rule itself lives in isValidPassword; on failure the user sees the length
                // message below.
                if (!isValidPassword(newPass)) {
                    tilNewPassword.setErrorEnabled(true);
                    tilNewPassword.setError("Your password must be at least 5 characters long");
                    return;
                } else
                    tilNewPassword.setErrorEnabled(false);

                String comPass = etConfirmPassword.getText().toString();

                if (comPass.isEmpty()) {
                    tilConfirmPassword.setErrorEnabled(true);
                    tilConfirmPassword.setError("Please enter confirm password");
                    return;
                } else {
                    // Exact, case-sensitive match; only when it matches and the device is online
                    // does the request go out.
                    if (newPass.equals(comPass)) {
                        tilConfirmPassword.setErrorEnabled(false);
                    } else {
                        tilConfirmPassword.setErrorEnabled(true);
                        tilConfirmPassword.setError("New password and confirm password in not match");
                        return;
                    }
                }

                if (isOnline(mContext))
                    updatePassword(oldPass, newPass, comPass);
                else
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Measures the view, sets its height to 0 and makes it visible, then grows the height each
     * frame to target × interpolatedTime. On the last frame the height becomes WRAP_CONTENT so
     * later content changes still resize it. Duration is height in px divided by density, about 1
     * dp per ms; for example, 300 px at density 2 gives 150 ms.
     */
    private void expandView(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks from the current measured height toward 0. On the last frame it sets GONE instead of
     * a zero height, so the layout height keeps its last interpolated value; expandView resets it
     * to 0 before showing the view again.
     */
    private void collapseView(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Sends old, new and confirm values together; the server's status decides between leaving for
     * the account screen and showing its message.
     */
    private void updatePassword(String oldPass, String newPass, String comPass) {

        showProgress(mContext);

        RestCallInterface api = retrofit.create(RestCallInterface.class);
        Call<UpdatePassResp> call = api.updatePassword(oldPass, newPass, comPass);

        call.enqueue(new Callback<UpdatePassResp>() {
            @Override
            public void onResponse(Call<UpdatePassResp> call, Response<UpdatePassResp> response) {
                hideProgress();

                if (response.isSuccessful()) {

                    if (response.body().getStatus().toString().equals("true")) {

                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Clears the fields so no password text remains in the views as the
                        // activity finishes.
                        etOldPassword.setText("");
                        etNewPassword.setText("");
                        etConfirmPassword.setText("");

                        Intent intent = new Intent(mContext, ActivityMyAccount.class);

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing removes this screen, so back from the account screen does not
                        // return here.
                        finish();
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // As in forgotPass, 5xx codes from 500 to 504 show nothing, while other
                    // failures show the JSON "message" or a generic toast.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                        // server errors show no message
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, "" + e.getMessage(), e);
                            Toast.makeText(mContext, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdatePassResp> call, Throwable e) {
                hideProgress();
                e.printStackTrace();
                Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
