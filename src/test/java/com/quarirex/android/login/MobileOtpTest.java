/*
 * Walks sign-in by mobile number and texted code through the real screens, with LoginPath.api
 * supplying the codes that were sent in place of a phone. The first test goes from login to number
 * entry to code entry, refuses a wrong code, resends, and returns to login, which moves on to the
 * plans. The second test only checks the WhatsApp preference saved after a code is sent. The third
 * skips the screens: it gets a session straight from the server and hands it to the splash screen
 * as push extras. Each test starts with LoginPath.start() in setUp.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static com.quarirex.android.login.LoginPath.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMobileLogin;
import com.quarirex.android.ActivityMobileNumberVerification;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Sign-in with a mobile number and a texted code: send, a wrong code refused, resend, verify; WhatsApp only if ticked.
 * The operator's silent sign-in comes as a push instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileOtpTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void mobileNumberSignsInWithTheResentCodeAfterAWrongOne() throws Exception {
        ActivityLogin login = LoginPath.openLogin();
        tap(login, R.id.tvMobileLogin);
        ActivityMobileLogin mobile = AppRun.follow(ActivityMobileLogin.class);
        TextView cc = mobile.findViewById(R.id.textViewCountryCode);
        assertTrue(AppRun.await(() -> cc.getText().toString().startsWith("+")));
        type(mobile, R.id.editTextMobileNumber, "9876543210");
        tap(mobile, R.id.buttonSendOTP);
        ActivityMobileNumberVerification otp = AppRun.follow(ActivityMobileNumberVerification.class);
        // The code is filed under country code plus number, so a code of +44 gives
        // "+449876543210".
        String to = cc.getText() + "9876543210";
        String first = LoginPath.api.lastCodeSentTo(to);
        // Builds a four-digit code that can't equal the one sent: "0420" becomes "0421", and
        // "9999" wraps to 10000 % 10000 = 0, formatted "0000". A code that isn't a number makes
        // parseInt throw.
        LoginPath.code(otp, String.format("%04d", (Integer.parseInt(first) + 1) % 10000));
        tap(otp, R.id.tvVerify);
        assertTrue(LoginPath.toastShown("Verification failed. Please check the code and try again."));
        AppRun.settle(61000); // the resend link opens when the counter runs out
        tap(otp, R.id.tvResendOTP);
        // Waits until a different code has been sent, so a resend that repeated the first code
        // would time out here.
        assertTrue(AppRun.await(() -> !first.equals(LoginPath.api.lastCodeSentTo(to))));
        LoginPath.code(otp, LoginPath.api.lastCodeSentTo(to));
        tap(otp, R.id.tvVerify);
        Intent back = null;
        for (int i = 0; i < 100 && back == null; i++) {
            AppRun.settle(100);
            back = AppRun.nextStarted();
        }
        assertEquals(ActivityLogin.class.getName(), back.getComponent().getClassName());
        // Verification hands control back by starting ActivityLogin. onNewIntent is protected, so
        // reflection passes that intent to the login screen already open, which then goes on to
        // the plans.
        ReflectionHelpers.callInstanceMethod(login, "onNewIntent", ClassParameter.from(Intent.class, back));
        AppRun.follow(ActivitySubscriptionPlans.class);
    }

    @Test
    public void anUntickedWhatsAppBoxSendsTheCodeWithoutAnOptIn() throws Exception {
        ActivityLogin login = LoginPath.openLogin();
        ((CheckBox) login.findViewById(R.id.whatsappCB)).setChecked(false);
        tap(login, R.id.tvMobileLogin);
        ActivityMobileLogin mobile = AppRun.follow(ActivityMobileLogin.class);
        type(mobile, R.id.editTextMobileNumber, "9876543211");
        tap(mobile, R.id.buttonSendOTP);
        AppRun.follow(ActivityMobileNumberVerification.class);
        // Lets the send finish before the preference is read.
        AppRun.settle(1000);
        // The default is false, so a key that was never written passes as well as an explicit
        // false.
        assertFalse(mobile.getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE)
                .getBoolean("whatsappNotify", false));
    }

    @Test
    public void aSilentLoginPushTappedInTheTraySignsInThroughSplash() throws Exception {
        LoginPath.existingUser("ravi@example.com", "secret1");
        // Signs in over the API, not the screens, to get the token_details and user_details a push
        // would carry.
        JSONObject session = LoginPath.post("login", null, "email", "ravi@example.com", "password", "secret1").getJSONObject("data");
        JSONObject token = session.getJSONObject("token_details");
        ActivityLogin login = LoginPath.openLogin();
        // the tray opens the launcher screen with the push's data as extras
        Intent tray = login.getPackageManager().getLaunchIntentForPackage(login.getPackageName())
                .putExtra("type", "Silent Login")
                .putExtra("token_details", token.toString())
                .putExtra("user_details", session.getJSONObject("user_details").toString());
        // The tray opens the launcher activity, and this test needs that to be the splash screen.
        assertEquals(ActivitySplash.class.getName(), tray.getComponent().getClassName());
        Robolectric.buildActivity(ActivitySplash.class, tray).setup();
        AppRun.follow(ActivityHome.class);
        // The stored token is the access_token with "Bearer " in front of it.
        assertEquals("Bearer " + token.getString("access_token"), DatabaseHelper.getInstance(login).getTokan());
    }
}
