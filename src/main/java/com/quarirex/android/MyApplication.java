/*
 * Process-wide application object that sets up SDKs and shared state at startup and keeps session
 * values for the activities. onCreate runs in this order: CleverTap lifecycle tracking, Branch,
 * the database helper, Instabug bug reporting, a notification channel, a connectivity broadcast
 * receiver and the PRDownloader client. Activities read and write session state through the
 * getters and setters. The subscription and free-access setters also write through to
 * DatabaseHelper, and the OS IP range flag is kept only in a private SharedPreferences file. A
 * static visibility flag is toggled by hooks that activities call.
 */
package com.quarirex.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.instabug.bug.BugReporting;
import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.ui.onboarding.WelcomeMessage;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.ConnectionListener;
import com.quarirex.android.util.Constants;

import io.branch.referral.Branch;

public class MyApplication extends MultiDexApplication {


    /**
     * Empty until setSubscriptionStatus is called; the getter reads only this in-memory copy, so a
     * new process starts empty again.
     */
    private String subscriptionStatus = "";
    private boolean aiSubscriptionStatus = false;
    /**
     * -1 is the value before any setProfileStatus call; as an Integer it can also be set to null.
     */
    private Integer profileStatus = -1;
    private boolean programStatusChanged = false;
    private String openActivity = "";
    /**
     * Starts true, so the app counts as backgrounded until setAppInBackground(false) is called.
     */
    private boolean isAppInBackground = true;

    private boolean isFreeAccessStatus = false;
    private static final String CHANNEL_ID = "channel1";

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static final String IB_KEY_LIVE = "YOUR_INSTABUG_LIVE_TOKEN";
    private static final String IB_KEY_SB = "YOUR_INSTABUG_SB_TOKEN";

    //CONNECTION LISTENER
    private ConnectionListener connectionListener = null;
    private IntentFilter networkIntentFilter = null;



    /**
     * Shared by all callers: true after activityOnCreated or activityResumed, false after
     * activityPaused or activityDestroyed, so it reflects whichever of these hooks ran last.
     */
    private static boolean activityVisible;

    public static boolean isHomeActivityRunning() {
        return activityVisible;
    }

    public static void activityOnCreated() {
        activityVisible = true;
    }
    public static void activityResumed() {
        activityVisible = true;
    }


    public static void activityPaused() {
        activityVisible = false;
    }

    public static void activityDestroyed() {
        activityVisible = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Registered before the rest of startup so lifecycle callbacks are in place from the
        // start.
        ActivityLifecycleCallback.register(this);

        // Branch object initialization, its link service at the address setting
        Branch.setAPIUrl(getString(R.string.branch_api_url));
        // The API URL is set on the line above, before the auto instance is created.
        Branch.getAutoInstance(this);
        // Creates the DatabaseHelper singleton during startup; the returned instance is not kept
        // here.
        DatabaseHelper.getInstance(this);
        new Instabug.Builder((Application) getApplicationContext(), IB_KEY_LIVE)
                .setInvocationEvents(InstabugInvocationEvent.SHAKE)
                .setViewHierarchyState(Feature.State.ENABLED)
                .build();

        BugReporting.setReportTypes(0, 1);
        Instabug.setWelcomeMessageState(WelcomeMessage.State.DISABLED);
        createNotificationChannel();


        // configRegister always builds both objects, so the null check below passes and the
        // receiver is registered for CONNECTIVITY_ACTION broadcasts.
        configRegister();
        if (connectionListener != null && networkIntentFilter != null)
            registerReceiver(connectionListener, networkIntentFilter);


        //DOWNLOADER
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .setDatabaseEnabled(false)
                .build();
        // Both timeouts are in milliseconds, 30 seconds each, and the downloader's database
        // support is switched off.
        PRDownloader.initialize(getApplicationContext(), config);
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Sets the in-memory value, then persists the same string through DatabaseHelper.
     */
    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
        DatabaseHelper.getInstance(this).updateSubscriptionStatus(subscriptionStatus);
    }

    public boolean getFreeAccessStatus() {
        return isFreeAccessStatus;
    }

    public void setFreeAccessStatus(boolean isFreeAccessStatus) {

        this.isFreeAccessStatus = isFreeAccessStatus;
        DatabaseHelper.getInstance(this).updateFreeAccessStatus(isFreeAccessStatus);
    }


    /**
     * Stored in the private (mode 0) shared_pref_os_ip file. apply() writes to disk
     * asynchronously, but getIsInOsIPRange sees the new value at once because the in-memory
     * preferences are updated first.
     */
    public void setIsInOsIPRange(boolean isInOsIpRange) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_os_ip", 0);


        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(Constants.ISInOsIpRange, isInOsIpRange);

        editor.apply();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public boolean getIsInOsIPRange() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("shared_pref_os_ip", 0);


        boolean isInOsIpRange = prefs.getBoolean(Constants.ISInOsIpRange, false);
        return isInOsIpRange;

    }


    public Integer getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(Integer profileStatus) {
        this.profileStatus = profileStatus;
    }

    public boolean isProgramStatusChanged() {
        return programStatusChanged;
    }

    public void setProgramStatusChanged(boolean programStatusChanged) {
        this.programStatusChanged = programStatusChanged;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channels exist only from API 26; older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_1_name);
            String description = getString(R.string.channel_1_descr1);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Android does not change an existing channel's importance when a channel is created
            // again with the same ID. On devices where channel1 already exists, edits to these
            // values do not take effect.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }


    /**
     * Only builds the receiver and filter; onCreate performs the registration.
     */
    private void configRegister() {
        connectionListener = new ConnectionListener();
        networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public String getOpenActivity() {
        return openActivity;
    }

    public void setOpenActivity(String openActivity) {
        this.openActivity = openActivity;
    }

    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    public void setAppInBackground(boolean appInBackground) {
        isAppInBackground = appInBackground;
    }


}
