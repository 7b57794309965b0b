/*
 * Checks the terms gate of the AI intro: the free-tries dialog's Continue opens the intro, the
 * start button refuses to proceed until the terms box is ticked, and once accepted the choice is
 * stored under TC in the AI shared preferences. The stored flag then makes the dialog's Continue
 * go straight to the session screen on later visits.
 */
package com.quarirex.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.quarirex.android.*;
import com.quarirex.android.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The AI intro opens from a session's free-tries dialog; its terms must be accepted, and stay accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class AiIntroTest {

    @Test
    public void termsMustBeAcceptedOnceToReachTheSession() throws Exception {
        ActivityController<ActivityYogaCatList> list = AiPath.signedInYogaList("9876520001");
        // On a first visit nothing is stored, so Continue leads to the intro.
        AppRun.tap(AiPath.freeTriesDialog(list.get()).findViewById(R.id.tvContinue));
        AiIntroWithTCActivity intro = AiPath.open(AiIntroWithTCActivity.class).get();
        AppRun.shows(intro, "AI-tracked workout");

        // Unticked, the tap shows the warning, starts no activity and stores nothing.
        AppRun.tap(intro, R.id.getStartBtn); // terms not ticked
        AppRun.shows(intro, "Please Accept Terms & Conditions");
        assertNull(AppRun.nextStarted());
        assertFalse(intro.getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE).getBoolean("TC", false));

        ((CheckBox) intro.findViewById(R.id.tcCheckBox)).setChecked(true);
        AppRun.tap(intro, R.id.getStartBtn);
        ActivityYogaDtls dtls = AiPath.open(ActivityYogaDtls.class).get();
        assertEquals("yoga", dtls.getIntent().getStringExtra(Constants.WORKOUT_TYPE));
        // The intro receives the session id as the vid extra and must pass it on unchanged to the
        // session screen.
        int session = intro.getIntent().getIntExtra("vid", 0);
        assertTrue(session > 0);
        assertEquals(session, dtls.getIntent().getIntExtra("vid", 0)); // the session that the tracked workout records
        assertTrue(intro.isFinishing());
        assertTrue(intro.getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE).getBoolean("TC", false));

        // Back on the list the flag is set, so open fails unless the next screen started is the
        // session screen itself.
        list.pause().resume(); // back on the list: the dialog's Continue now skips the intro
        AppRun.tap(AiPath.freeTriesDialog(list.get()).findViewById(R.id.tvContinue));
        AiPath.open(ActivityYogaDtls.class);
    }
}
