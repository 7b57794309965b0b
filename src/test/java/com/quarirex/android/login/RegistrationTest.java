/*
 * Registers a new user by email from the login screen. A confirmation that doesn't match is
 * refused on the form, and the corrected form moves to ActivityVerification. There the code mailed
 * to the address, read from LoginPath.api, reaches the plans with a token saved.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static com.quarirex.android.login.LoginPath.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.quarirex.android.ActivityRegistration;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivityVerification;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up by email from the login screen, then the mailed code in ActivityVerification. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void newUserRegistersRefusingAMismatchedConfirmationAndVerifiesTheMailedCode() throws Exception {
        tap(LoginPath.openLogin(), R.id.tblReg);
        ActivityRegistration reg = AppRun.follow(ActivityRegistration.class);
        type(reg, R.id.etFirstName, "Nila");
        type(reg, R.id.etLastName, "Das");
        type(reg, R.id.etEmailAdd, "nila@example.com");
        type(reg, R.id.etPassword, "secret1");
        type(reg, R.id.etConfirmPassword, "secret2");
        ((CheckBox) reg.findViewById(R.id.cbTermsCon)).setChecked(true);
        // The terms box is ticked first, so the only thing that can be wrong is the mismatched
        // confirmation.
        tap(reg, R.id.tvRegister);
        // The mismatch is reported on the confirm field's layout, not as a toast.
        assertEquals("Password and confirm password do not match", LoginPath.error(reg, R.id.tilConfirmPassword));
        type(reg, R.id.etConfirmPassword, "secret1");
        tap(reg, R.id.tvRegister);
        ActivityVerification verify = AppRun.follow(ActivityVerification.class);
        // The code comes from the one sent to the registered address, so a code sent elsewhere
        // would not verify.
        LoginPath.code(verify, LoginPath.api.lastCodeSentTo("nila@example.com"));
        tap(verify, R.id.tvSend);
        AppRun.follow(ActivitySubscriptionPlans.class);
        // A non-empty stored token shows verification also signed the user in.
        assertFalse(DatabaseHelper.getInstance(verify).getTokan().isEmpty());
    }
}
