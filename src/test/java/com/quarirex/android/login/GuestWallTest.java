/*
 * As a guest, tapping the user icon at home opens the login wall, whose text must offer both login
 * and account creation. Its login button must open the login screen and finish the wall; a second
 * visit through a new wall checks that its register button opens registration.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static org.junit.Assert.assertTrue;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivityRegistration;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login wall that a guest meets where the app asks for an account. */
@RunWith(RobolectricTestRunner.class)
public class GuestWallTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void guestTappingTheUserIconSeesTheWallWhoseButtonsLeadToLoginAndSignUp() throws Exception {
        ActivityHome home = AppRun.home();
        tap(home, R.id.imgUser);
        ActivityMyAccountWL wall = AppRun.follow(ActivityMyAccountWL.class);
        String shown = LoginPath.text(wall);
        assertTrue(shown, shown.contains("You need an account for this") && shown.contains("Log in") && shown.contains("Create account"));
        tap(wall, R.id.tvLogin);
        AppRun.follow(ActivityLogin.class);
        // The wall finishes when it moves on, so returning from login does not land back on it.
        assertTrue(wall.isFinishing());

        // The first wall has finished, so this tap opens a new wall instance.
        tap(home, R.id.imgUser);
        tap(AppRun.follow(ActivityMyAccountWL.class), R.id.tvRegister);
        AppRun.follow(ActivityRegistration.class);
    }
}
