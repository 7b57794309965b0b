package com.quarirex.android.subs;

import static org.junit.Assert.assertTrue;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the plans a new user opens the offers; an empty code and an unknown promo code are refused. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    @Test
    public void offersRefuseEmptyAndUnknownPromoCode() throws Exception {
        ActivitySubscriptionPlans plans = NewUser.toPlans();
        plans.findViewById(R.id.cardCoupon).performClick();
        ActivityOffers offers = AppRun.follow(ActivityOffers.class);
        AppRun.settle(1500);
        assertTrue(NewUser.text(offers.getWindow().getDecorView()).contains("BANK10")); // the stand-in's offers
        offers.findViewById(R.id.textViewApply).performClick();
        assertTrue(NewUser.toastSays("Please Enter Code"));
        NewUser.type(offers, R.id.editTextCouponCode, "SAVE50");
        AppRun.settle(1500);
        offers.findViewById(R.id.textViewApply).performClick();
        assertTrue(NewUser.toastSays("invalid or has expired"));
    }
}
