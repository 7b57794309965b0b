/*
 * With a new user on the plans screen, builds a browsable VIEW intent for a failed payment link
 * and checks the package manager resolves it to ActivityPayment. It then runs that activity and
 * hands the intent it starts over to the plans screen already open, which must show a failure
 * toast.
 */
package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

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
        // Resolution uses the manifest's intent filters, so this fails if ActivityPayment stops
        // declaring the link's scheme.
        assertEquals(ActivityPayment.class.getName(), plans.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(ActivityPayment.class, link).setup();
        // next takes the intent ActivityPayment started for the plans screen, and handOver
        // delivers it to the instance already running.
        AppRun.handOver(plans, AppRun.next(ActivitySubscriptionPlans.class));
        assertTrue(NewUser.toastSays("Transaction failed"));
    }
}
