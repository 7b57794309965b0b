package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A premium program's purchase: its offers, an offer applied at the checkout, the payment ending unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ProgramOffersTest {
    @Test
    public void programOfferLeadsToCheckoutThatEndsUnpaid() throws Exception {
        AppRun.startProgram(Member.home(), "30 Day Fat Burn", "Four weeks of HIIT and strength.");
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876500014");
        ActivitySubscriptionPlans plans = AppRun.follow(ActivitySubscriptionPlans.class);
        Member.shows(plans, "30 Day Fat Burn");
        AppRun.tap(plans, R.id.tvProPrice);

        PurchaseOfferListActivity offers = AppRun.follow(PurchaseOfferListActivity.class);
        Member.shows(offers, "PROG20"); // the stand-in's program offer
        Member.shows(offers, "20% off any program");
        RecyclerView list = offers.findViewById(R.id.recyclerOffers);
        AppRun.tap(list.getChildAt(0).findViewById(R.id.textViewApply));

        ActivityCheckout checkout = AppRun.follow(ActivityCheckout.class);
        Member.shows(checkout, "30 Day Fat Burn");
        Member.shows(checkout, "PROG20");
        RecyclerView modes = checkout.findViewById(R.id.rvPayModes);
        assertTrue(AppRun.await(() -> modes.getChildCount() > 0));
        assertEquals(1, modes.getChildCount()); // the program's gateway only; no Google Play for a purchase
        TextView cards = modes.getChildAt(0).findViewById(R.id.tvPayMode);
        assertEquals("Cards", cards.getText().toString());
        AppRun.tap(cards); // the web checkout page of the program's order, which never confirms
        assertTrue(AppRun.next(ActivitySubscriptionPayment.class).getStringExtra("url").contains("/payments/checkout?order="));
    }
}
