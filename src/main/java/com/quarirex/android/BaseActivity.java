package com.quarirex.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.ipOperator.IPRangeResponse;
import com.quarirex.android.offlineDownloads.OfflineUtils;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base of the app's screens: network check, the progress dialog, sign-out, the operator (OS IP)
 * range check, and the app's record of which screen is in front.
 */
public class BaseActivity extends AppCompatActivity {

    /** Screens of this app that are resumed right now (0 or 1, except while one hands over to the next). */
    private static int resumedScreens = 0;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.activityOnCreated();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedScreens++;
        MyApplication.activityResumed();
        MyApplication app = myApplication();
        if (app != null) {
            app.setAppInBackground(false);
            app.setOpenActivity(getClass().getSimpleName());
        }
    }

    @Override
    protected void onPause() {
        resumedScreens = Math.max(0, resumedScreens - 1);
        MyApplication.activityPaused();
        MyApplication app = myApplication();
        if (app != null) {
            app.setAppInBackground(true);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        // A screen that closes after the next one came to the front must not mark the app as gone.
        if (resumedScreens == 0) {
            MyApplication.activityDestroyed();
        }
        super.onDestroy();
    }

    private MyApplication myApplication() {
        return getApplication() instanceof MyApplication ? (MyApplication) getApplication() : null;
    }

    public static boolean isOnline(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    public void showProgress(Context context) {
        if (isFinishing()) return;
        try {
            if (progressDialog == null) {
                progressDialog = GlideUtils.createProgressDialog(context);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The password rule of the password screens: at least 5 characters. */
    public boolean isValidPassword(String password) {
        return password != null && password.length() >= 5;
    }

    /** The session is no longer valid (the API answered 401): forget the user and sign in again. */
    public void logoutUser() {
        hideProgress();
        clearUser(this);
        Intent intent = new Intent(this, ActivityLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** The user signed out: forget the user and go on as a guest from the home screen. */
    public void logoutUserHome() {
        hideProgress();
        clearUser(this);
        Intent intent = new Intent(this, ActivityHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** Removes the stored user, its token and downloads, and the user's state in the app. */
    public static void clearUser(Context context) {
        DatabaseHelper.getInstance(context).logoutUser();
        new OfflineUtils(context).removeAllDownload();
        Utils.setRefreshToken(context, "");
        Constants.strAuth = "";
        Constants.clearConstatnts();
        if (context.getApplicationContext() instanceof MyApplication) {
            MyApplication app = (MyApplication) context.getApplicationContext();
            app.setSubscriptionStatus("");
            app.setProfileStatus(-1);
            app.setProgramStatusChanged(true);
        }
    }

    /** Asks the API whether this device's address is in the operator's range and keeps the answer. */
    public void checkIsWithinIPRange() {
        RetrofitUtils.getRetrofit(this).create(RestCallInterface.class).verifyIPRange()
                .enqueue(new Callback<IPRangeResponse>() {
                    @Override
                    public void onResponse(Call<IPRangeResponse> call, Response<IPRangeResponse> response) {
                        if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                            setIsInOsIpRange(false);
                            return;
                        }
                        IPRangeResponse.OsIPData data = response.body().getData();
                        boolean inRange = Boolean.TRUE.equals(data.getIpStatus());
                        setIsInOsIpRange(inRange);
                        if (inRange) {
                            if (data.getTransactionUrl() != null && !data.getTransactionUrl().isEmpty()) {
                                Constants.OSIPTransactionUrl = data.getTransactionUrl();
                            }
                            Constants.OSIpTransactionCurrentIp = data.getCurrentIP();
                        }
                    }

                    @Override
                    public void onFailure(Call<IPRangeResponse> call, Throwable t) {
                        setIsInOsIpRange(false);
                    }
                });
    }

    public void setIsInOsIpRange(boolean isInOsIpRange) {
        MyApplication app = myApplication();
        if (app != null) {
            app.setIsInOsIPRange(isInOsIpRange);
        }
    }
}
