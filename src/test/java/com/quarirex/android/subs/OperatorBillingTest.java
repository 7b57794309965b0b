package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.*;
import com.quarirex.android.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest on a mobile operator's network opens a paid diet plan: the operator's billing page, then the pending
 * check of the operator's subscription, which finds none and takes the guest home unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorBillingTest {
    @Test
    public void pendingCheckAfterOperatorBillingEndsUnpaid() throws Exception {
        AppRun.startApi();
        AppRun.api.viaOperatorGateway("198.51.100.7"); // the stand-in operator's range
        ActivityHome home = Member.home();
        Member.shows(home, "Nutrition Programs");
        AppRun.tap(home, R.id.tvDietProAll);
        AppRun.tapText(AppRun.follow(ActivityDietPlanProgramsList.class), "High Protein Plan");
        ActivityDietPlanOverview overview = AppRun.follow(ActivityDietPlanOverview.class);
        RecyclerView months = overview.findViewById(R.id.rvDietPlanCal);
        assertTrue(AppRun.await(() -> months.getChildCount() > 0));
        RecyclerView days = months.getChildAt(0).findViewById(R.id.rvItems);
        assertTrue(AppRun.await(() -> days.getChildCount() > 0));
        AppRun.tap(days.getChildAt(0).findViewById(R.id.frmDays));

        ActivityOsIpPayment billing = AppRun.follow(ActivityOsIpPayment.class);
        WebView page = billing.findViewById(R.id.webView_transaction);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith("http://127.0.0.1:" + AppRun.api.port() + "/operators/billing?device_id="));
        // the operator's page, once the user confirms, hands the number back to the app
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sskip://process-in-app?mcc=91&number=9876500143");

        ActivityPaymentPending pending = AppRun.follow(ActivityPaymentPending.class);
        assertEquals("9876500143", pending.getIntent().getStringExtra("number"));
        assertTrue(NewUser.toastSays("No operator subscription for this number."));
        Intent[] next = {null};
        assertTrue(AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null));
        assertEquals(ActivityHome.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", DatabaseHelper.getInstance(pending).getUserStatus()); // still a guest
        assertNotEquals("Active", ((MyApplication) pending.getApplication()).getSubscriptionStatus());
    }
}
