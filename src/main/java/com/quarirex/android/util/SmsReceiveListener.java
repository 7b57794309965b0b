package com.quarirex.android.util;

/**
 * Callbacks for receiving the OTP from a retrieved SMS.
 */
public interface SmsReceiveListener {

    void onMessageReceived(String msg);

    void onOtpTimeout(); // Waiting for the SMS timed out

}
