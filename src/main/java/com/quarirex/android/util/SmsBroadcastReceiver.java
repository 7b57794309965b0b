/*
 * Receives the SMS Retriever broadcast from Google Play services, pulls a four-digit one-time code
 * out of a retrieved SMS and passes it to the listener set through setOnOtpListeners, or tells
 * that listener the wait timed out. With no listener set, both outcomes are only logged and then
 * dropped.
 */
package com.quarirex.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = "SmsReceiveListenerT";
    private SmsReceiveListener mListener;
    String msg;
    private Boolean found;

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.LOGD(TAG, "onReceive");

        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

            // Status codes other than SUCCESS and TIMEOUT match no case and are ignored.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    LogUtils.LOGD(TAG, "onReceive: failure");

                    if (mListener != null && message != null) {
                        String regex = "[^0-9]";
                        // Strips every non-digit, so "Code 4821, ref 77" becomes "482177" and the
                        // next line keeps "4821"; substring needs at least four digits to be
                        // present.
                        String otp = message.replaceAll(regex, "");
                        otp = otp.substring(0, 4);

                        mListener.onMessageReceived(otp);
                    }

                    break;
                case CommonStatusCodes.TIMEOUT:
                    LogUtils.LOGD(TAG, "onReceive: failure");

                    // Waiting for SMS timed out
                    if (mListener != null) {
                        mListener.onOtpTimeout();
                    }
                    break;
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public void setOnOtpListeners(SmsReceiveListener mListener) {
        this.mListener = mListener;
    }



}
