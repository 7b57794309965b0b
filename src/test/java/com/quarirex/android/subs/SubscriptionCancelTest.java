/*
 * Drives the account screen to the subscription history and taps the first row's unsubscribe
 * control. It then confirms the dialog and checks two things: that the cancel request carried the
 * row's id, and that the reloaded history shows the row cancelled. paidAccount must be installed
 * before the history opens. The one JSON row it builds is shared by both answers, so the cancel
 * answer's status change shows up in the next history answer.
 */
package com.quarirex.android.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarirex.android.*;
import com.quarirex.apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A subscriber cancels from the subscription history. The API stand-in keeps no paid state, so this test alone
 * answers the history and cancel requests as a paid account's server would: one active web subscription, cancelled
 * by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCancelTest {
    /**
     * Set by the cancel answer to the subscription_id it received, and null until a cancel
     * arrives. It is volatile so that a write from whichever thread runs the answer is visible to
     * the test's assertion.
     */
    private static volatile String cancelledId;

    @Test
    public void subscriberConfirmsCancelAndTheHistoryShowsItCancelled() throws Exception {
        ActivityMyAccount account = Member.myAccount("9876500143");
        // Installed before the history screen is tapped, so the history's request already gets the
        // paid account's answer.
        paidAccount(AppRun.api);
        AppRun.tap(account, R.id.tblSubHistory);
        ActivitySubscriptionHistory history = AppRun.follow(ActivitySubscriptionHistory.class);
        Member.shows(history, "Monthly");
        assertEquals(View.GONE, history.findViewById(R.id.btnViewPlans).getVisibility()); // an active plan
        RecyclerView rows = history.findViewById(R.id.rvHistory);
        // Row 0 is the only row, because the history answer's data array holds just one
        // subscription.
        AppRun.tap(rows.getChildAt(0).findViewById(R.id.tvUnsubscribe));

        // getLatestDialog gives the most recently shown dialog, and the cast fails if that dialog
        // is not an AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(NewUser.toastSays("Subscription cancelled"));
        // The row's numeric id 7 comes back as the text "7", because request parameters arrive as
        // strings.
        assertEquals("7", cancelledId);
        Member.shows(history, "Cancelled"); // the history reloaded
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tvUnsubscribe).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.btnViewPlans).getVisibility());
    }

    /** Replaces the stand-in's history and cancel answers (by reflection) with a paid account's. */
    private static void paidAccount(ApiServer api) throws Exception {
        // Gson's lenient parser accepts the single-quoted JSON. The id 7 here is the value the
        // cancel check expects back.
        JsonObject row = JsonParser.parseString("{'id': 7, 'plan_name': 'Monthly', 'cost_per_cycle': 199, "
                + "'cost_per_cycle_str': '199', 'currency': 'INR', 'vendor': 'Web', 'subscription_status': 'Active', "
                + "'promo_type': 0, 'display_date': true, 'start_date': '01-12-2026', 'end_date': '31-12-2026', "
                + "'is_upc_in_trial': false, 'ai_plan': 'no'}").getAsJsonObject();
        AppRun.answer(api, (path, params, own) -> {
            // Only these two paths are answered here; any other path returns own.answer()
            // unchanged.
            if (!path.equals("/subscriptions/history") && !path.equals("/subscriptions/cancel")) return own.answer();
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.addProperty("code", 200);
            if (path.equals("/subscriptions/cancel")) {
                // The id is not looked up, so any subscription_id cancels the single row, and only
                // the assertion on cancelledId checks what was sent.
                cancelledId = params.get("subscription_id");
                // Changes the shared row in place, so every later history answer lists it as
                // Cancelled.
                row.addProperty("subscription_status", "Cancelled");
                answer.addProperty("message", "Subscription cancelled.");
            } else {
                // Each request gets a new array around the same row object, so the list always
                // shows the row's current status.
                JsonArray list = new JsonArray();
                list.add(row);
                answer.addProperty("message", "Subscription history");
                answer.add("data", list);
            }
            return answer;
        });
    }
}
