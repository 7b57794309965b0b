/*
 * Signs up a new user from the guest wall, skips the plans and declines the WhatsApp prompt, then
 * goes through the profile pages: gender and birth date, height and weight, activity level, and a
 * final step that asks for location. Location permissions are denied beforehand, so the flow has
 * to continue past that request. Once home is reached, the test reads the stored profile and
 * account back from the local API server with the app's saved token. The setUp step must run first
 * so the server and the installed app exist.
 */
package com.quarirex.android.login;

import static com.quarirex.android.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.ActivityCreateProfile;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.views.scale.RulerValuePicker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The fitness profile that a new user without one is led to after sign-up, stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class FitnessProfileTest {

    @Before
    public void setUp() throws Exception {
        LoginPath.start();
    }

    @Test
    public void newUserSkippingThePlansCreatesAProfileThatTheServerStores() throws Exception {
        ActivityHome home = AppRun.home();
        // the user declines location, which the last step asks for: the host has no Play services location module
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // signUpFromWall always types the first name "Tara", which the greeting checked below
        // depends on.
        ActivitySubscriptionPlans plans = LoginPath.signUpFromWall(home, "kiran@example.com", "secret1");
        // The first skip opens the WhatsApp dialog; after declining it, the second skip moves on
        // to profile creation.
        tap(plans, R.id.tvSkip);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick(); // no WhatsApp number
        tap(plans, R.id.tvSkip);
        ActivityCreateProfile create = AppRun.follow(ActivityCreateProfile.class);
        assertTrue(LoginPath.text(create), LoginPath.text(create).contains("Hey Tara"));

        tap(create, R.id.tvGetStarted);
        tap(create, R.id.tvFemale);
        tap(create, R.id.tvDob);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed to updateDate is zero-based, so 4 is May, and the server stores the
        // date as "12-05-1992".
        dob.updateDate(1992, 4, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(create, R.id.fabOne);

        // The short settle lets the page change finish before the pickers on the next page are
        // set.
        AppRun.settle(500);
        ((NumberPicker) create.findViewById(R.id.inchaesPicker)).setValue(7);
        ((RulerValuePicker) create.findViewById(R.id.rulerPicker)).selectValue(62); // the weight dragged to 62 kg
        tap(create, R.id.tvKgs); // weight counts in pounds until kg is tapped
        assertEquals("62 kg", ((android.widget.TextView) create.findViewById(R.id.tvWeight)).getText().toString());
        tap(create, R.id.fabTwo);

        assertTrue(LoginPath.text(create), AppRun.await(() -> LoginPath.text(create).contains("Very active")));
        // The child at index 2 is the row that is clicked; the server later reports a
        // workout_frequency of "3" for this choice.
        View active = ((RecyclerView) create.findViewById(R.id.rvActivityList)).getChildAt(2);
        // The settle gives the list time to finish laying out before its row is clicked.
        AppRun.settle(200);
        active.findViewById(R.id.consMain).performClick();
        tap(create, R.id.fabThree);

        assertTrue(AppRun.await(() -> create.findViewById(R.id.tvGo) != null));
        android.content.Intent[] asked = {null};
        AppRun.await(() -> (asked[0] = AppRun.nextStarted()) != null);
        // The location request appears as a started intent with the runtime-permission action;
        // since the permissions were denied, the user simply goes on.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked[0].getAction()); // location, declined
        tap(create, R.id.tvGo);
        AppRun.follow(ActivityHome.class);

        JSONObject profile = LoginPath.get("my-account/profile/get-profile-details").getJSONObject("data").getJSONObject("profile_data");
        assertEquals("Female", profile.getString("gender"));
        assertEquals("12-05-1992", profile.getString("dob"));
        // The four fields are joined with spaces: feet 5, inches 7, weight 62 and unit kg give "5
        // 7 62 kg".
        assertEquals("5 7 62 kg", profile.getString("feet") + " " + profile.getString("inches") + " "
                + profile.getString("weight") + " " + profile.getString("weight_unit"));
        JSONObject user = LoginPath.get("my-account").getJSONObject("data").getJSONObject("user_details");
        // A profile_status of 1 shows that the server recorded the finished profile on the
        // account.
        assertEquals(1, user.getInt("profile_status"));
        assertEquals("3", user.getString("workout_frequency"));
    }
}
