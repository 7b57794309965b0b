/*
 * Tries to start a premium program from its category list, before and after signing in. Before
 * sign-in the start tap leads to login. After signing in it leads to the plans, and a second tap
 * on the signed-in preview still opens the plans, never the program.
 */
package com.quarirex.android.programs;

import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A premium program stays behind the plans for a new user, before and after signing in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumGateTest {

    @Test
    public void premiumProgramLeadsAfterSignInToThePlansNotItsOverview() throws Exception {
        ActivityProgramCatList list = AppRun.programs(Flow.home());
        AppRun.shows(list, "7 Day Kickstart");
        AppRun.tapText(list, "30 Day Fat Burn");
        // The list tap opens the preview of "30 Day Fat Burn".
        ActivityProgramPreview preview = AppRun.open(ActivityProgramPreview.class).get();
        AppRun.shows(preview, "Four weeks of HIIT and strength.");
        AppRun.tap(preview, R.id.tvStartProgram);
        // Starting as a guest asks for sign-in first.
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876500002");
        // After sign-in the plans open rather than the program's overview.
        AppRun.open(ActivitySubscriptionPlans.class);
        AppRun.tap(preview, R.id.tvStartProgram); // signed in now, still no access
        AppRun.open(ActivitySubscriptionPlans.class);
    }
}
