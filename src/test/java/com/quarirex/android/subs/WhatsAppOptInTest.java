package com.quarirex.android.subs;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A guest's home offers the WhatsApp opt-in; the number goes to the gateway through RetrofitAPI. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppOptInTest {
    @Test
    public void homeAsksForNumberAndSendsOptIn() throws Exception {
        AppRun.home();
        Dialog d = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.etMobileNo) != null) d = shown; // the last number dialog: home's (the prompt's came first)
        }
        assertTrue(d != null && d.isShowing());
        d.findViewById(R.id.tvYes).performClick();
        assertTrue(NewUser.toastSays("Please enter mobile number"));
        ((android.widget.EditText) d.findViewById(R.id.etMobileNo)).setText("9812345670");
        d.findViewById(R.id.tvYes).performClick();
        assertTrue(NewUser.toastSays("Opt-in stored"));
        Dialog asked = d;
        assertTrue(AppRun.await(() -> !asked.isShowing()));
    }
}
