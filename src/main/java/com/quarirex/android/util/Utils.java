/*
 * Gathers static helpers the screens call directly, plus values kept in two preference files:
 * shared_pref_utils for the developer id, the refresh token, the database-cleared flag and the
 * cached advertising id, and shared_pref_app_launch, which this class only reads for the
 * repeat-user flag. Setters store "" in place of null and getters default to "" or false, so an
 * unset value reads as empty. The advertising id arrives asynchronously: a call with nothing
 * cached starts a background lookup, and later calls read what it saved. markAsReadNotifications
 * is the one instance method and goes through RetrofitUtils.getRetrofit, so it carries the stored
 * user's token.
 */
package com.quarirex.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityCreateProfile;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityOsIpPayment;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.models.notifications.NotiReadResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Small helpers the screens share: device ids, stored ids and tokens, network state, navigation. */
public class Utils {

    private static final String PREF_UTILS = "shared_pref_utils";
    private static final String PREF_APP_LAUNCH = "shared_pref_app_launch";
    private static final String KEY_DEVELOPER_ID = "developer_id";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_DATABASE_CLEARED = "database_cleared";
    private static final String KEY_ADVERTISING_ID = "advertising_id";
    private static final String KEY_REPEAT_USER = "repeat_user";

    /**
     * Set before the first lookup thread starts and never cleared, so a failed or limited lookup
     * is not retried until the process restarts; volatile makes the set flag visible to calls on
     * other threads.
     */
    private static volatile boolean advertisingIdLookupStarted = false;

    /**
     * Going through the application context lets an activity or any other Context reach the same
     * file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_UTILS, Context.MODE_PRIVATE);
    }

    // ---- device

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString gives null when the value is absent; callers get "" instead.
        return id == null ? "" : id;
    }

    /**
     * The Google advertising id ("" when the user limits ad tracking). The lookup must not run on the main thread, so this returns the id
     * found by an earlier lookup ("" until then) and starts one lookup per process in the background.
     */
    public static String getAndroidGoogleAdversity(Context context) {
        final Context app = context.getApplicationContext();
        String cached = prefs(app).getString(KEY_ADVERTISING_ID, "");
        // Once an id is cached, this returns it without starting any thread.
        if (cached.isEmpty() && !advertisingIdLookupStarted) {
            advertisingIdLookupStarted = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(app);
                        // When the user limits ad tracking nothing is written, so the cache stays
                        // empty and, with the flag already set, every later call in this process
                        // returns "".
                        if (info != null && info.getId() != null && !info.isLimitAdTrackingEnabled()) {
                            prefs(app).edit().putString(KEY_ADVERTISING_ID, info.getId()).apply();
                        }
                    } catch (Exception e) {
                        // Any failure is only logged; the flag stays set, so no retry happens in
                        // this process.
                        LogUtils.LOGE("Utils", "advertising id: " + e.getMessage());
                    }
                }
            }).start();
        }
        // Returns the value read before the thread started, so the first call on a fresh install
        // gives "" even when the lookup succeeds a moment later.
        return cached;
    }

    public static String getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be null; a missing package or any other error also gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImageCacheDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; internal storage is
        // the fallback, so a path comes back either way.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    // ---- stored ids and flags

    public static String getDeveloperID(Context context) {
        return prefs(context).getString(KEY_DEVELOPER_ID, "");
    }

    public static void setDeveloperID(Context context, String developerId) {
        // A null id is stored as "", the same value the getter returns when nothing was ever
        // stored.
        prefs(context).edit().putString(KEY_DEVELOPER_ID, developerId == null ? "" : developerId).apply();
    }

    public static String getRefreshToken(Context context) {
        return prefs(context).getString(KEY_REFRESH_TOKEN, "");
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        prefs(context).edit().putString(KEY_REFRESH_TOKEN, refreshToken == null ? "" : refreshToken).apply();
    }

    public static boolean getDatabaseClearStatus(Context context) {
        return prefs(context).getBoolean(KEY_DATABASE_CLEARED, false);
    }

    public static void setDatabaseClearStatus(Context context, boolean cleared) {
        prefs(context).edit().putBoolean(KEY_DATABASE_CLEARED, cleared).apply();
    }

    /** Whether this user has been through the app before (the "repeat_user" flag the plan screens read). */
    public static boolean repeatUser(Context context) {
        // Reads a different file from the other helpers; no method in this class writes this flag.
        return context.getApplicationContext().getSharedPreferences(PREF_APP_LAUNCH, Context.MODE_PRIVATE)
                .getBoolean(KEY_REPEAT_USER, false);
    }

    public static void setFirebaseUserType(FirebaseAnalytics firebaseAnalytics, String userType) {
        // A null analytics instance is ignored.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty("user_type", userType);
        }
    }

    // ---- network

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "mobile";
        // A connected network of any type other than Wi-Fi or mobile gives "other".
        return "other";
    }

    public static void showNoInternetMsg(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showBrightcoveError(Context context, int httpCode) {
        // 403 gives the region message, 404 the not-found message, and any other code is shown in
        // the text, e.g. 500 gives "Unable to load video (500)".
        String message = httpCode == 403 ? "This video is not available in your region"
                : httpCode == 404 ? "Video not found" : "Unable to load video (" + httpCode + ")";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ---- player

    /** Playback position in whole seconds. */
    public static int getCurrentDuration(long positionMs) {
        // Integer division truncates: 2,999 ms gives 2 and 3,000 ms gives 3.
        return (int) (positionMs / 1000);
    }

    public static String exoplayerErrorType(int type) {
        switch (type) {
            case ExoPlaybackException.TYPE_SOURCE:
                return "SOURCE";
            case ExoPlaybackException.TYPE_RENDERER:
                return "RENDERER";
            case ExoPlaybackException.TYPE_UNEXPECTED:
                return "UNEXPECTED";
            case ExoPlaybackException.TYPE_REMOTE:
                return "REMOTE";
            default:
                return "UNKNOWN";
        }
    }

    public static String exoplayerErrorMessage(ExoPlaybackException error) {
        if (error == null) return "";
        // Uses the cause when there is one; if the chosen throwable has no message, its class's
        // simple name is returned, e.g. an IOException without a message gives "IOException".
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        return cause.getMessage() == null ? cause.getClass().getSimpleName() : cause.getMessage();
    }

    // ---- notifications

    /** Tells the API that the notification the user opened is read; nothing waits for the answer. */
    public void markAsReadNotifications(final int notificationId, Context context) {
        // The call is queued, so this returns before the server answers; getRetrofit's interceptor
        // adds the stored user's token to it.
        RetrofitUtils.getRetrofit(context).create(RestCallInterface.class).markReadNotification(notificationId)
                .enqueue(new Callback<NotiReadResp>() {
                    @Override
                    public void onResponse(Call<NotiReadResp> call, Response<NotiReadResp> response) {
                        // Retrofit calls onResponse for any HTTP answer, errors included, so a 4xx
                        // or 5xx lands here and is only logged; onFailure gets calls that produced
                        // no response.
                        LogUtils.LOGD("Utils", "notification " + notificationId + " read: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<NotiReadResp> call, Throwable t) {
                        LogUtils.LOGE("Utils", "notification " + notificationId + ": " + t.getMessage());
                    }
                });
    }

    // ---- navigation

    /** A guest signs in first (the login then leads a non-subscriber to the plans); a signed-in user goes to the plans. */
    public static void openSubscriptionPlans(Context context, String userStatus) {
        Intent intent;
        // Both null and "" count as a guest.
        if (userStatus == null || userStatus.isEmpty()) {
            intent = new Intent(context, ActivityLogin.class);
        } else {
            intent = new Intent(context, ActivitySubscriptionPlans.class);
        }
        context.startActivity(intent);
    }

    public static void openOSIPPaymentFlow(Context context) {
        context.startActivity(new Intent(context, ActivityOsIpPayment.class));
    }

    public static void openCreateProfile(Context context) {
        context.startActivity(new Intent(context, ActivityCreateProfile.class));
    }
}
