/*
 * Completes a Google sign-in the server doesn't know into an account on ActivitySocialReg. The
 * email and name come filled in from Google. The location comes from ActivityCountrySelection,
 * which the test builds itself from the started intent, searches and picks from, then passes its
 * result back. After registering, the account is read from the server to check the email,
 * provider, edited last name and location.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static com.quarirex.android.login.LoginPath.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quarirex.android.ActivityCountrySelection;
import com.quarirex.android.ActivitySocialReg;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A Google sign-in that the server does not know yet is completed on ActivitySocialReg into an account. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignUpTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void googleSignInIsCompletedWithAPickedCountryIntoAnAccount() throws Exception {
        ActivitySocialReg reg = LoginPath.googleSignUp(LoginPath.openLogin(), "g-4711", "Asha", "Menon", "asha@example.com");
        EditText email = reg.findViewById(R.id.etEmailAdd);
        assertEquals("asha@example.com", email.getText().toString());
        // The email from Google is shown but can't be edited.
        assertFalse(email.isEnabled());
        assertEquals("Asha", ((EditText) reg.findViewById(R.id.etFirstName)).getText().toString());

        // The tap starts the picker. Robolectric only records that start, so the test takes the
        // intent and builds the activity itself.
        tap(reg, R.id.etLocation1);
        // A one-element array lets the lambda store the intent, since a local it captures must be
        // effectively final.
        Intent[] pick = {null};
        AppRun.await(() -> (pick[0] = AppRun.nextStarted()) != null);
        assertEquals(ActivityCountrySelection.class.getName(), pick[0].getComponent().getClassName());
        ActivityCountrySelection countries = Robolectric.buildActivity(ActivityCountrySelection.class, pick[0]).setup().get();
        ListView list = countries.findViewById(R.id.lvCountries);
        // Waits for the countries to load, meaning more than two rows, before searching.
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        type(countries, R.id.etSearch, "Atlantis"); // no country matches: the list empties
        assertTrue(AppRun.await(() -> list.getAdapter().getCount() == 0));
        // Clearing the search brings the whole list back.
        type(countries, R.id.etSearch, "");
        assertTrue(AppRun.await(() -> list.getAdapter().getCount() > 2));
        // Lets the list lay out its rows so that getChildAt below finds a view.
        AppRun.settle(200);
        int row = -1;
        // Finds the row by the adapter item's string. If "United Kingdom" isn't there, row stays
        // -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if ("United Kingdom".equals(list.getAdapter().getItem(i))) row = i;
        list.performItemClick(list.getChildAt(row), row, row);
        // Picking a country finishes the picker.
        assertTrue(countries.isFinishing());
        // Delivers the picker's result code and data back to the registration screen under the
        // intent that started it.
        shadowOf(reg).receiveResult(pick[0], shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("United Kingdom", ((EditText) reg.findViewById(R.id.etLocation1)).getText().toString());

        // The last name from Google can still be changed before registering.
        type(reg, R.id.etLastName, "Menon-Rao");
        tap(reg, R.id.tvRegEmail);
        AppRun.follow(ActivitySubscriptionPlans.class);
        assertFalse(DatabaseHelper.getInstance(reg).getTokan().isEmpty());
        // Reads the saved account back from the server to check each field, not just what the
        // screen shows.
        JSONObject user = LoginPath.get("my-account").getJSONObject("data").getJSONObject("user_details");
        assertEquals("asha@example.com", user.getString("email"));
        assertEquals("google", user.getString("provider"));
        assertEquals("Menon-Rao", user.getString("last_name"));
        assertEquals("United Kingdom", user.getString("location"));
    }
}
