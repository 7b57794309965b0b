package com.quarirex.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Each tracked session started counts one of the three free tries on the server; then the gate offers the plans. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class AiGateTest {

    @Test
    public void threeFreeTriesAreCountedThenThePlans() throws Exception {
        ActivityController<ActivityYogaCatList> list = AiPath.signedInYogaList("9876520002");
        for (int left = 3; left > 0; left--) {
            Dialog dialog = AiPath.freeTriesDialog(list.get());
            assertEquals(String.valueOf(left), ((TextView) dialog.findViewById(R.id.countTv)).getText().toString());
            if (left < 3) {
                String msg = ((TextView) dialog.findViewById(R.id.countMsgTv)).getText().toString();
                assertTrue(msg, msg.startsWith("You have " + left + " free access left."));
            }
            AiPath.trackedPlayer(dialog, left == 3 ? R.id.tvContinue : R.id.nextBtn); // its start counts the try
            AppRun.settle(1000);
            list.pause().resume(); // back on the list, which asks the server for the count again
        }
        Dialog dialog = AiPath.freeTriesDialog(list.get());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.countTv)).getText().toString());
        assertEquals("No free AI sessions left", ((TextView) dialog.findViewById(R.id.countMsgTv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.nextBtn).getVisibility());
        AppRun.tap(dialog.findViewById(R.id.finalUpgradeTv));
        ActivitySubscriptionPlans plans = AiPath.open(ActivitySubscriptionPlans.class).get();
        assertEquals("eb", plans.getIntent().getStringExtra("plan_type")); // the early-bird AI plans of a non-subscriber
    }
}
