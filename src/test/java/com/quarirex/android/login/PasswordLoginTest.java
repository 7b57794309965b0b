/*
 * Signs in with email and password from the app's start against a seeded user. An empty password
 * is caught on the form, a wrong one is refused by the server, and the right one reaches the
 * plans. System.out is captured during the successful request so the test can check what was
 * logged. LoginPath.start() runs before the test.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static com.quarirex.android.login.LoginPath.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Email and password sign-in, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void emptyAndWrongPasswordsAreRefusedAndTheRightOneSignsIn() throws Exception {
        LoginPath.existingUser("mira@example.com", "secret1");
        ActivityLogin login = LoginPath.openLogin();
        type(login, R.id.etEmailAdd, "mira@example.com");
        tap(login, R.id.tvLogin);
        // An empty password is stopped on the form and shown as the tilPassword field error.
        assertEquals("Please enter Password", LoginPath.error(login, R.id.tilPassword));
        type(login, R.id.etPassword, "wrong12");
        tap(login, R.id.tvLogin);
        assertTrue(LoginPath.toastShown("These credentials do not match our records."));
        // A refused sign-in stays on the login screen and starts nothing.
        assertNull(AppRun.nextStarted());
        type(login, R.id.etPassword, "secret1");
        // Keeps the real stdout so the finally block can put it back even when the tap or follow
        // fails.
        PrintStream out = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(serverLog, true));
        try {
            tap(login, R.id.tvLogin);
            AppRun.follow(ActivitySubscriptionPlans.class); // the plans offer follows a free sign-in
        } finally {
            System.setOut(out);
        }
        // the stand-in logs each request's URL, as a server or a proxy does; the password and client secret stay out of it
        assertTrue(serverLog.toString(), serverLog.toString().contains("POST /login?"));
        // The captured log is also the assertion message, so a failure prints what was sent.
        assertFalse(serverLog.toString(), serverLog.toString().contains("secret1") || serverLog.toString().contains("client_secret"));
        assertFalse(DatabaseHelper.getInstance(login).getTokan().isEmpty());
        // The first saved login row has an empty "pass", so the password isn't stored on the
        // device.
        assertEquals("", DatabaseHelper.getInstance(login).getLoginDataList().get(0).get("pass"));
    }
}
