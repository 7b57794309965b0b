/*
 * Feeds SmsBroadcastReceiver hand-built SMS Retriever intents and records what reaches its
 * listener. Each call to deliver makes a fresh receiver, registers a listener that appends to
 * received or sets timedOut, and calls onReceive directly, so no broadcast registration is
 * involved.
 */
package com.quarirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastReceiverTest {

    /**
     * Kept as a builder so a test can check both the delivered code and that nothing arrived at
     * all (empty).
     */
    private final StringBuilder received = new StringBuilder();
    private boolean timedOut;

    private void deliver(int statusCode, String message) {
        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        receiver.setOnOtpListeners(new SmsReceiveListener() {
            @Override
            public void onMessageReceived(String msg) {
                received.append(msg);
            }

            @Override
            public void onOtpTimeout() {
                timedOut = true;
            }
        });
        Intent intent = new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        intent.putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(statusCode));
        intent.putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", message);
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void retrievedSmsHandsOnItsFourDigitCode() {
        // Only the four digits are expected; the surrounding words and the trailing token must be
        // stripped.
        deliver(CommonStatusCodes.SUCCESS, "<#> Your code is 4821. Do not share it. FA+9qCX9VSu");
        assertEquals("4821", received.toString());
    }

    @Test
    public void timeoutIsReported() {
        // A timeout carries no message, so the message extra is null.
        deliver(CommonStatusCodes.TIMEOUT, null);
        assertTrue(timedOut);
        assertEquals("", received.toString());
    }
}
