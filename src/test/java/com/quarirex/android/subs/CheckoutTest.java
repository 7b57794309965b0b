package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amazon.pwain.sdk.PWAINActivity;
import com.quarirex.android.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A new user sees the offer banner and a regular plan's old price, and chooses a regular plan; every payment way on the
 * checkout reaches its hand-off, and none is confirmed: Amazon Pay's answer comes back to the checkout as a refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Test
    public void everyPaymentWayReachesItsHandOffAndNoneConfirms() throws Exception {
        ActivitySubscriptionPlans plans = NewUser.toPlans();
        ViewPager banner = plans.findViewById(R.id.bannerAutoPager);
        assertTrue(AppRun.await(() -> banner.getAdapter().getCount() == 1 && banner.getChildCount() == 1));
        AppRun.tapText(plans, "Regular plans");
        RecyclerView list = plans.findViewById(R.id.rvSubPlan);
        list.scrollToPosition(1); // the second regular plan, off to the side
        assertEquals("₹ 594", ((TextView) AppRun.item(plans, R.id.rvSubPlan, "Quarterly").findViewById(R.id.tvOldPrice)).getText().toString());
        list.scrollToPosition(0);
        AppRun.item(plans, R.id.rvSubPlan, "Monthly").findViewById(R.id.cardViewPlan).performClick();
        ActivityCheckout co = AppRun.follow(ActivityCheckout.class);
        RecyclerView modes = co.findViewById(R.id.rvPayModes);
        assertTrue(AppRun.await(() -> modes.getChildCount() > 0));
        assertEquals(5, modes.getChildCount());
        // Google Play answers unpaid; the others hand off to the web checkout page, a UPI app, Freecharge's page and
        // Amazon Pay, none of which the stand-in ever confirms
        Class<?>[] handOffs = {null, ActivitySubscriptionPayment.class, ActivityUpiSubscription.class,
                FreechargePaymentActivity.class, PWAINActivity.class};
        Intent[] next = {null};
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView mode = modes.getChildAt(i).findViewById(R.id.tvPayMode);
            ShadowToast.reset();
            while (AppRun.nextStarted() != null) {
                // what the last hand-off handed on (a UPI app, a browser)
            }
            AppRun.tap(mode);
            if (handOffs[i] == null) {
                assertTrue(mode.getText() + "", NewUser.toastSays(co.getString(R.string.checkout_google_play_unavailable)));
                assertNull(AppRun.nextStarted());
                continue;
            }
            Intent handOff = AppRun.next(handOffs[i].asSubclass(Activity.class));
            Activity screen = Robolectric.buildActivity(handOffs[i].asSubclass(Activity.class), handOff).setup().get();
            if (handOffs[i] == ActivityUpiSubscription.class) {
                // the UPI app reports the payment made; the app's check with the server finds it never received
                ShadowActivity.IntentForResult upiApp = shadowOf(screen).getNextStartedActivityForResult();
                assertTrue(upiApp.intent.getDataString(), upiApp.intent.getDataString().startsWith("upi://pay?"));
                shadowOf(screen).receiveResult(upiApp.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "Success"));
                assertTrue(NewUser.toastSays("Oops! Something went wrong, please try again later"));
            } else if (handOffs[i] == PWAINActivity.class) {
                AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
                String page = next[0].getDataString();
                assertTrue(page, page.contains("/payments/checkout?order="));
                // the browser follows the page's answer link, which the system hands to the activity that declares it
                String link = new JSONObject(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8)).getString("return_url");
                Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
                assertEquals(PWAINActivity.class.getName(), co.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
                Robolectric.buildActivity(PWAINActivity.class, answer).setup();
                AppRun.handOver(co, AppRun.next(ActivityCheckout.class));
                assertTrue(NewUser.toastSays("Payment not received."));
            } else if (handOffs[i] == ActivitySubscriptionPayment.class) {
                assertTrue(handOff.getStringExtra("url").contains("/payments/checkout?order="));
            }
        }
    }
}
