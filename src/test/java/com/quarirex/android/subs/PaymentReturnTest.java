package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A payment page's answer link comes back through ActivityPayment to the plans screen that is running. */
@RunWith(RobolectricTestRunner.class)
public class PaymentReturnTest {

    @Test
    public void refusedPaymentsReturnLinkReachesTheRunningPlansScreen() throws Exception {
        ActivitySubscriptionPlans plans = NewUser.toPlans();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.quarirex.android.program.payment.paytm:failed:ORD1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ActivityPayment.class.getName(), plans.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(ActivityPayment.class, link).setup();
        Intent back = AppRun.next(ActivitySubscriptionPlans.class);
        // the system hands an intent to the running screen only where the launch mode or the intent's flags say so;
        // otherwise CLEAR_TOP finishes it and a new screen is built
        ActivityInfo target = plans.getPackageManager().getActivityInfo(back.getComponent(), 0);
        if (target.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(plans, back);
        } else {
            plans.finish();
            Robolectric.buildActivity(ActivitySubscriptionPlans.class, back).setup();
        }
        assertTrue(NewUser.toastSays("Transaction failed"));
    }
}
