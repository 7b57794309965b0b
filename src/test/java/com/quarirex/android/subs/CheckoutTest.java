package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new user chooses a plan; every payment way on the checkout ends unpaid with the app's message. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Test
    public void everyPaymentWayEndsUnpaidWithTheAppsMessage() throws Exception {
        ActivitySubscriptionPlans plans = NewUser.toPlans();
        RecyclerView rv = plans.findViewById(R.id.rvSubPlan);
        assertTrue(AppRun.await(() -> rv.getChildCount() > 0));
        rv.getChildAt(0).findViewById(R.id.cardViewPlan).performClick();
        ActivityCheckout co = AppRun.follow(ActivityCheckout.class);
        RecyclerView modes = co.findViewById(R.id.rvPayModes);
        assertTrue(AppRun.await(() -> modes.getChildCount() > 0));
        assertEquals(3, modes.getChildCount()); // Google Play, Cards, UPI
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView mode = modes.getChildAt(i).findViewById(R.id.tvPayMode);
            AppRun.settle(1500);
            ShadowToast.reset();
            mode.performClick();
            String expected = mode.getText().toString().equals("Google Play")
                    ? co.getString(R.string.checkout_google_play_unavailable)
                    : "Payments are not available on this server.";
            assertTrue(mode.getText() + "", NewUser.toastSays(expected));
            assertNull(AppRun.nextStarted());
        }
    }
}
