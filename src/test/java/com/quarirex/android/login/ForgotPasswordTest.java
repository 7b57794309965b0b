/*
 * Starts from an existing, verified account made directly on the local API server, opens login
 * from the app's start, and requests a reset code by email. A code that is one off from the sent
 * one is rejected with a toast, and the screen stays open. The real code then resets the password
 * and closes the screen, and a direct login with the new password is checked against the server.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static com.quarirex.android.login.LoginPath.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityVerifyEmailForgot;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The forgotten password, reset with the mailed code, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void forgotPasswordResetsItWithTheMailedCode() throws Exception {
        LoginPath.existingUser("ravi@example.com", "oldpass1");
        ActivityLogin login = LoginPath.openLogin();
        tap(login, R.id.tvForgotPass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.etEmailAdd)).setText("ravi@example.com");
        dialog.findViewById(R.id.tvSend).performClick();
        ActivityVerifyEmailForgot reset = AppRun.follow(ActivityVerifyEmailForgot.class);
        // The code is read back from the server's record of what it sent to this address.
        String sent = LoginPath.api.lastCodeSentTo("ravi@example.com");
        type(reset, R.id.etNewPassword, "newpass1");
        type(reset, R.id.etConfirmPassword, "newpass1");
        // The wrong code is the sent code plus one, wrapped modulo 10000 and padded to four
        // digits, so it always differs: "0042" becomes "0043" and "9999" becomes "0000".
        LoginPath.code(reset, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        tap(reset, R.id.tvSubmit);
        assertTrue(LoginPath.toastShown("Invalid verification code."));
        // A rejected code leaves the reset screen open, so the correct code can be entered on the
        // same screen.
        assertFalse(reset.isFinishing());
        LoginPath.code(reset, sent);
        tap(reset, R.id.tvSubmit);
        assertTrue(LoginPath.toastShown("Your password has been reset. Please log in with your new password."));
        assertTrue(reset.isFinishing());
        // The login goes straight to the server without the app, so it checks only that the new
        // password was stored.
        assertTrue(LoginPath.post("login", null, "email", "ravi@example.com", "password", "newpass1").getBoolean("status"));
    }
}
