/*
 * Runs the same path from home to a single-day program's start twice. As a guest, the start leads
 * to sign-in. After the Subscriber wrapper is installed and the user signs in, the start leads to
 * the session screen. The start helper taps the programs tab, the Strength category and the
 * program, then waits for the preview text before tapping start.
 */
package com.quarirex.android.programs;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivityProgramSDPDayDtls;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A subscriber starts a single-day program: its start asks a guest to sign in (back home); started again, its session. */
@RunWith(RobolectricTestRunner.class)
public class SingleDayTest {

    @Test
    public void subscriberStartsASingleDayProgramAndGetsItsSession() throws Exception {
        start(Flow.home());
        Subscriber.on(AppRun.api); // the test alone makes its user a subscriber
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876500161");
        // Second pass, from the home screen that sign-in leads back to.
        start(AppRun.follow(ActivityHome.class));
        ActivityProgramSDPDayDtls session = AppRun.follow(ActivityProgramSDPDayDtls.class);
        AppRun.shows(session, "Core session");
        AppRun.shows(session, "Start workout");
    }

    /**
     * Shared by both passes; only what follows the final tap differs between guest and subscriber.
     */
    private static void start(ActivityHome home) throws Exception {
        AppRun.tap(home, R.id.navPrograms);
        AppRun.tapText(home, "Strength");
        AppRun.tapText(AppRun.follow(ActivityProgramCatList.class), "Core Strength Session");
        ActivityProgramPreview preview = AppRun.follow(ActivityProgramPreview.class);
        AppRun.shows(preview, "One hard core session.");
        AppRun.tap(preview, R.id.tvStartProgram);
    }
}
