/*
 * Opens a diet plan's recommendation from its overview, reached through Flow with a signed-in
 * number, and checks that its WebView loads the recommendation image from the local API. Its email
 * dialog refuses an empty address, stays open and marks the field. With an address filled in it
 * sends and confirms with a toast naming that address.
 */
package com.quarirex.android.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.ActivityDietPlanOverview;
import com.quarirex.android.ActivityRecommendation;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A diet plan's recommendation, opened from its overview, and sent by email (an empty address refused). */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {

    @Test
    public void recommendationShownAndEmailedButNotToAnEmptyAddress() throws Exception {
        ActivityDietPlanOverview overview = Flow.dietOverview("9876500142");
        // The await result is ignored, so the next line is the check that fails if the link never
        // appears.
        AppRun.await(() -> overview.findViewById(R.id.tvRecommendation).isShown());
        assertTrue(overview.findViewById(R.id.tvRecommendation).isShown());
        AppRun.tap(overview, R.id.tvRecommendation);
        ActivityRecommendation rec = AppRun.follow(ActivityRecommendation.class);
        AppRun.settle(1000);
        WebView page = rec.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:" + AppRun.api.port() + "/media/recommendation-501.png",
                shadowOf(page).getLastLoadedUrl());

        // The email button opens a dialog, read through ShadowDialog.
        AppRun.tap(rec, R.id.frmEmailRecommendation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etEmailAdd)).setText("");
        // The field is cleared first, so the send meets an empty address whatever the dialog
        // filled in.
        dialog.findViewById(R.id.tvSend).performClick();
        assertEquals("Please enter email address", ((TextInputLayout) dialog.findViewById(R.id.tilEmailAdd)).getError().toString());
        // A refused send leaves the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etEmailAdd)).setText("asha@example.com");
        dialog.findViewById(R.id.tvSend).performClick();
        // The toast appears after the send returns, so the test waits for it and then asserts on
        // it.
        AppRun.await(() -> "The recommendation was sent to asha@example.com".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The recommendation was sent to asha@example.com", ShadowToast.getTextOfLatestToast());
    }
}
