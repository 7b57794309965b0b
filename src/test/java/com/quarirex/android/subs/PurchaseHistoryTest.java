/*
 * Signs a user in through My Account, opens the purchase history from the account screen, and
 * checks that it shows the empty state with no rows.
 */
package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user who never bought a program: the purchase history says so. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {
    @Test
    public void purchaseHistoryShowsNoPurchases() throws Exception {
        ActivityMyAccount account = Member.myAccount("9876500142");
        AppRun.tap(account, R.id.tblPurchaseHistory);
        PurchaseHistoryListActivity history = AppRun.follow(PurchaseHistoryListActivity.class);
        Member.shows(history, "Purchase history");
        Member.shows(history, "No purchases yet"); // the stand-in's (empty) purchase history answered
        // Checks both the adapter's count and the empty-state view, so a list with rows under the
        // message would fail.
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recyclerPurchase)).getAdapter().getItemCount());
        assertTrue(history.findViewById(R.id.tvNoContent).isShown());
    }
}
