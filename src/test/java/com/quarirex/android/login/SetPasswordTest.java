/*
 * Creates an account by Google sign-up, which has no password, then sets one through settings. It
 * goes from the guest account screen to login and completes the social sign-up. Then it opens My
 * Account, Settings and the password screen, where the no-password link opens a dialog that mails
 * a code. The code and the new password go to ActivityVerifyEmailForgot, and a direct login with
 * the new password must succeed.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static com.quarirex.android.login.LoginPath.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMyAccount;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivityPasswordSettings;
import com.quarirex.android.ActivitySetting;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivityVerifyEmailForgot;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An account made by a Google sign-in has no password; its settings set one by the mailed code. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void socialAccountSetsAPasswordByTheMailedCode() throws Exception {
        ActivityHome home = AppRun.home();
        tap(home, R.id.imgUser);
        // A guest's profile tap opens ActivityMyAccountWL, whose login button opens ActivityLogin.
        tap(AppRun.follow(ActivityMyAccountWL.class), R.id.tvLogin);
        // tvRegEmail on the social registration screen finishes the Google sign-up with the given
        // name and email.
        tap(LoginPath.googleSignUp(AppRun.follow(ActivityLogin.class), "g-5150", "Ira", "Sen", "ira@example.com"), R.id.tvRegEmail);
        AppRun.follow(ActivitySubscriptionPlans.class);

        tap(home, R.id.imgUser);
        ActivityMyAccount account = AppRun.follow(ActivityMyAccount.class);
        assertTrue(AppRun.await(() -> LoginPath.text(account).contains("Ira")));
        tap(account, R.id.tblSettings);
        ActivitySetting settings = AppRun.follow(ActivitySetting.class);
        // A password-less account shows the set_password label instead of the change label.
        AppRun.shows(settings, settings.getString(R.string.set_password));
        tap(settings, R.id.tblChangePassword);
        ActivityPasswordSettings password = AppRun.follow(ActivityPasswordSettings.class);
        // The no-password link opens a dialog, read through ShadowDialog, filled with the
        // account's email.
        tap(password, R.id.tvDontHvPass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ira@example.com", ((TextView) dialog.findViewById(R.id.tvEmailAdd)).getText().toString());
        // Sending from the dialog mails the code and opens ActivityVerifyEmailForgot.
        dialog.findViewById(R.id.tvSend).performClick();

        ActivityVerifyEmailForgot reset = AppRun.follow(ActivityVerifyEmailForgot.class);
        type(reset, R.id.etNewPassword, "mypass12");
        type(reset, R.id.etConfirmPassword, "mypass12");
        // The reset code is the last one sent to the account's address.
        LoginPath.code(reset, LoginPath.api.lastCodeSentTo("ira@example.com"));
        tap(reset, R.id.tvSubmit);
        assertTrue(LoginPath.toastShown("Your password has been reset. Please log in with your new password."));
        // The server accepts the new password, which proves it was set for this account.
        assertTrue(LoginPath.post("login", null, "email", "ira@example.com", "password", "mypass12").getBoolean("status"));
    }
}
