package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user who never paid: the subscription history lists nothing to cancel and leads to the plans. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionHistoryTest {
    @Test
    public void historyShowsNoSubscriptionNoCancelAndOffersThePlans() throws Exception {
        ActivityMyAccount account = Member.myAccount("9876500141");
        AppRun.tap(account, R.id.tblSubHistory);
        ActivitySubscriptionHistory history = AppRun.follow(ActivitySubscriptionHistory.class);
        Member.shows(history, "No subscriptions yet"); // the stand-in's (empty) history answered
        RecyclerView rows = history.findViewById(R.id.rvHistory);
        assertEquals(View.GONE, rows.getVisibility()); // no row, so no "Unsubscribe"
        assertEquals(0, rows.getAdapter().getItemCount());
        Member.shows(history, "View plans");
        AppRun.tap(history, R.id.btnViewPlans);
        AppRun.follow(ActivitySubscriptionPlans.class);
    }
}
