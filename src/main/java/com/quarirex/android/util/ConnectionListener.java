/*
 * Turns connectivity broadcasts into toasts or a local NETWORK_ACTION broadcast, depending on
 * which activity MyApplication reports as open; nothing happens while the app is in the
 * background. Online, only the connection-error and downloads screens get a toast. Offline, those
 * screens and the offline detail screens get a toast, the payment screen gets a delayed recheck,
 * and any other screen gets a toast plus a broadcast naming it.
 */
package com.quarirex.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarirex.android.MyApplication;

public class ConnectionListener extends BroadcastReceiver {
    public static final String TAG = "InternetConnReceiver";
    public static final String LOCAL_BROADCAST_ACTION = "com.quarirex.conn.LOCAL_BROADCAST";
    LocalBroadcastManager localBroadcastManager;
    /**
     * Created with the no-argument Handler constructor, so delayed checks run on the looper of the
     * thread that built this receiver.
     */
    private final Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent arg1) {
        Log.d(TAG, "onReceive");

        // Kept in a field so the delayed payment-screen check can still send its broadcast after
        // onReceive returns.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        String openActivity = myApplication.getOpenActivity();
        boolean isInBackground = myApplication.isAppInBackground();

        // A null activity name becomes empty so the equals checks cannot throw; it then falls
        // through to the generic offline branch.
        if (openActivity == null) {
            openActivity = "";
        }

        Log.d(TAG, "openActivity: " + openActivity + "  isAppInBackground: " + isInBackground);

        if (isInBackground) {
            return;
        }

        if (Utils.isNetworkAvailable(context)) {
            Log.d(TAG, "isNetworkAvailable: true");
            if (openActivity.equals("ActivityInternetConnectionError") || openActivity.equals("ActivityDownloads")) {
                Toast.makeText(context, "Internet connection available", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d(TAG, "isNetworkAvailable: false");
            if (openActivity.equals("ActivityInternetConnectionError") || openActivity.equals("ActivityDownloads")
                    || openActivity.equals("ActivityChapterizationOffline") || openActivity.equals("ActivityExerciseDtlsOffline")
                    || openActivity.equals("ActivityYogaDtlsOffline")) {

                Toast.makeText(context, "No Internet connection", Toast.LENGTH_SHORT).show();

            } else {
                if (openActivity.equals("ActivityOsIpPayment")) {
                    // Give the payment screen a grace period before reporting the loss of connection
                    final String fromActivity = openActivity;
                    // Rechecks after 5000 ms and broadcasts only if still offline, so a drop that
                    // recovers within five seconds causes neither toast nor broadcast.
                    handler.postDelayed(() -> {
                        if (Utils.isNetworkAvailable(context)) {
                            Log.d(TAG, "isNetworkAvailable 2: true");
                        } else {
                            Log.d(TAG, "isNetworkAvailable 2: false");
                            Intent intentSt = new Intent("NETWORK_ACTION");
                            intentSt.putExtra("FromActivity", fromActivity);
                            localBroadcastManager.sendBroadcast(intentSt);
                        }
                    }, 5000);
                } else {
                    Toast.makeText(context, "No Internet connection", Toast.LENGTH_SHORT).show();
                    // Receivers registered for "NETWORK_ACTION" with LocalBroadcastManager get the
                    // screen name in the "FromActivity" extra.
                    Intent intentSt = new Intent("NETWORK_ACTION");
                    intentSt.putExtra("FromActivity", openActivity);
                    localBroadcastManager.sendBroadcast(intentSt);
                }
            }
        }
    }

    private void callLocalReceiver() {

    }
}
