/*
 * Changes a signed-in user's password through home, My Account, Settings and the password screen.
 * A wrong current password is refused before the right one goes through. Afterwards the server is
 * asked directly: the old password must give code 401 and the new one must succeed.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static com.quarirex.android.login.LoginPath.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityMyAccount;
import com.quarirex.android.ActivityPasswordSettings;
import com.quarirex.android.ActivitySetting;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the password from My Account's settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingsTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void signedInUserChangesThePasswordAfterAWrongCurrentOneIsRefused() throws Exception {
        ActivityHome home = AppRun.home();
        // Creates the account and signs in from the home screen before the profile is opened.
        LoginPath.signUpFromWall(home, "dev@example.com", "secret1");
        tap(home, R.id.imgUser);
        ActivityMyAccount account = AppRun.follow(ActivityMyAccount.class);
        // The profile loads after the screen opens. "Tara" isn't given in this test, so it is the
        // name the sign-up set.
        assertTrue(AppRun.await(() -> LoginPath.text(account).contains("Tara")));
        tap(account, R.id.tblSettings);
        ActivitySetting settings = AppRun.follow(ActivitySetting.class);
        String shown = LoginPath.text(settings);
        assertTrue(shown, shown.contains("dev@example.com") && shown.contains("Change password"));
        tap(settings, R.id.tblChangePassword);
        ActivityPasswordSettings password = AppRun.follow(ActivityPasswordSettings.class);

        type(password, R.id.etOldPassword, "wrong12");
        type(password, R.id.etNewPassword, "newpass1");
        type(password, R.id.etConfirmPassword, "newpass1");
        tap(password, R.id.tblPassSave);
        assertTrue(LoginPath.toastShown("The current password is wrong."));
        // Only the current password is retyped, so the new and confirm fields keep "newpass1" from
        // the first try.
        type(password, R.id.etOldPassword, "secret1");
        tap(password, R.id.tblPassSave);
        assertTrue(LoginPath.toastShown("Password updated"));
        // A successful save goes back to My Account.
        AppRun.follow(ActivityMyAccount.class);

        // The old password no longer signs in: the server answers with code 401.
        assertEquals(401, LoginPath.post("login", null, "email", "dev@example.com", "password", "secret1").getInt("code"));
        assertTrue(LoginPath.post("login", null, "email", "dev@example.com", "password", "newpass1").getBoolean("status"));
    }
}
