/*
 * Goes from a category's list to the free program's preview, signs in when asked, and starts it
 * again to reach its overview. The overview must show day 1 of 3 and offer no scheduling. Tapping
 * a day not yet done starts nothing, while "Workout now" starts day details with the program id,
 * which the test builds and checks for day 1's exercises.
 */
package com.quarirex.android.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.ActivityProgramDayDtls;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category's programs, the free program's preview, its overview of days and the day of today. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDaysTest {

    @Test
    public void categoryToPreviewToOverviewAndTheDayOfToday() throws Exception {
        ActivityProgramCatList list = AppRun.programs(Flow.home());
        AppRun.shows(list, "7 Day Kickstart");
        AppRun.shows(list, "30 Day Fat Burn");
        AppRun.tapText(list, "7 Day Kickstart");
        ActivityProgramPreview preview = AppRun.follow(ActivityProgramPreview.class);
        AppRun.shows(preview, "A week to build the habit.");
        AppRun.tap(preview, R.id.tvStartProgram);
        // Signing in returns to home, so the program is started again from there through
        // Flow.preview.
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876500121");
        Flow.preview(AppRun.follow(ActivityHome.class));
        ActivityProgramOverview overview = AppRun.follow(ActivityProgramOverview.class);

        AppRun.shows(overview, "7 Day Kickstart Overview");
        AppRun.shows(overview, "Day 1 of 3");
        AppRun.shows(overview, "Workout now");
        // the free program without a subscription: the code offers no scheduling
        assertFalse(AppRun.text(overview).contains("Schedule"));

        // a day not done yet opens nothing: only done days open from the calendar
        AppRun.tapText(overview, "2");
        // Lets any start from the tap happen before checking that none did.
        AppRun.settle(1000);
        assertNull(AppRun.nextStarted());

        AppRun.tap(overview, R.id.tvWorkoutNow);
        // The day screen is only recorded as started, so the test takes its intent and builds the
        // activity itself.
        android.content.Intent day = AppRun.nextStarted();
        // The day screen is opened with program id "4011" as the string extra "proId".
        assertEquals("4011", day.getStringExtra("proId"));
        ActivityProgramDayDtls dayDtls = org.robolectric.Robolectric.buildActivity(ActivityProgramDayDtls.class, day).setup().get();
        AppRun.shows(dayDtls, "Full body basics");
        AppRun.shows(dayDtls, "Start Day 1");
        AppRun.shows(dayDtls, "Jumping Jacks");
        AppRun.shows(dayDtls, "Bodyweight Squats");
        // "3 x 15" is shown as one of the exercises' sets and reps.
        AppRun.shows(dayDtls, "3 x 15");
    }
}
