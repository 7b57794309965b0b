package com.quarirex.android.subs;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Skipping the plans offers the WhatsApp opt-in; the number goes to the gateway through RetrofitAPI. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppOptInTest {
    @Test
    public void skipOnPlansAsksForNumberAndSendsOptIn() throws Exception {
        ActivitySubscriptionPlans plans = NewUser.toPlans();
        plans.findViewById(R.id.tvSkip).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(R.id.tvYes).performClick();
        assertTrue(NewUser.toastSays("Please enter mobile number"));
        ((android.widget.EditText) d.findViewById(R.id.etMobileNo)).setText("9876543210");
        d.findViewById(R.id.tvYes).performClick();
        assertTrue(NewUser.toastSays("Opt-in stored"));
    }
}
