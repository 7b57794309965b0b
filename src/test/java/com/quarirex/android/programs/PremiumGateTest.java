package com.quarirex.android.programs;

import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A premium program stays behind the plans for a new user, before and after signing in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumGateTest {

    @Test
    public void premiumProgramLeadsAfterSignInToThePlansNotItsOverview() throws Exception {
        ActivityProgramCatList list = Flow.category(Flow.home());
        Flow.await(list, "7 Day Kickstart");
        Flow.clickText(list, "30 Day Fat Burn");
        ActivityProgramPreview preview = Flow.open(ActivityProgramPreview.class).get();
        Flow.await(preview, "Four weeks of HIIT and strength.");
        Flow.click(preview, R.id.tvStartProgram);
        Flow.signIn(Flow.open(ActivityLogin.class), "9876500002");
        Flow.open(ActivitySubscriptionPlans.class);
        Flow.click(preview, R.id.tvStartProgram); // signed in now, still no access
        Flow.open(ActivitySubscriptionPlans.class);
    }
}
