/*
 * Starts from the program overview Flow returns, opens Day 1's detail screen and the chapter
 * player, checks the chapter titles and a rest label, then marks the day complete. The success
 * screen's result code is passed by hand to the day screen, and the day screen's result to the
 * overview, because each activity is built on its own. The overview must then show Day 2. Tapping
 * day 1 on the calendar must open a completed day with no mark-complete button.
 */
package com.quarirex.android.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.ActivityChapterization;
import com.quarirex.android.ActivityProgramDayDtls;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivitySuccess;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Day 1 of the free program played chapter by chapter, marked complete, and then open from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Test
    public void dayPlayedInChaptersMarkedCompleteThenOpensFromTheCalendar() throws Exception {
        ActivityProgramOverview overview = Flow.overview("9876500131");
        AppRun.tap(overview, R.id.tvWorkoutNow);
        Intent dayIntent = AppRun.nextStarted();
        ActivityProgramDayDtls day = Robolectric.buildActivity(ActivityProgramDayDtls.class, dayIntent).setup().get();
        AppRun.shows(day, "Start Day 1");

        AppRun.tap(day, R.id.btnStartWorkout);
        Intent playIntent = AppRun.nextStarted();
        ActivityChapterization play = Robolectric.buildActivity(ActivityChapterization.class, playIntent).setup().get();
        AppRun.shows(play, "Warm up");
        AppRun.shows(play, "Jumping Jacks");
        ((RecyclerView) play.findViewById(R.id.rvChapters)).scrollToPosition(1);
        AppRun.shows(play, "Bodyweight Squats");
        AppRun.shows(play, "00:20"); // the rest after the squats

        AppRun.tap(play, R.id.tvMarkAsComplete);
        ActivitySuccess success = AppRun.follow(ActivitySuccess.class);
        // The await result is ignored; the assertion below repeats the check and prints the screen
        // text on failure.
        AppRun.await(() -> AppRun.text(success).toString().contains("completed Day 1 of 3 day 7 Day Kickstart"));
        assertTrue(AppRun.text(success).toString(), AppRun.text(success).toString().contains("completed Day 1 of 3 day 7 Day Kickstart"));
        AppRun.tap(success, R.id.tvNotNow);
        // RES_WORKOUT_MDP is the code the day screen and then the overview act on below.
        assertEquals(ActivityProgramOverview.RES_WORKOUT_MDP, shadowOf(success).getResultCode());

        // the success screen's result reaches the day screen (forwarded), which hands it on to the overview
        shadowOf(day).receiveResult(playIntent, ActivityProgramOverview.RES_WORKOUT_MDP, null);
        // The day screen finishes on that code, and its own result code is what the overview
        // receives next.
        assertTrue(day.isFinishing());
        shadowOf(overview).receiveResult(dayIntent, shadowOf(day).getResultCode(), null);
        AppRun.shows(overview, "Day 2 of 3");

        // The text "1" picks the calendar cell for the completed day.
        AppRun.tapText(overview, "1");
        Intent again = AppRun.nextStarted();
        assertEquals("4011", again.getStringExtra("proId"));
        // Program id and completion flag travel as string extras.
        assertEquals("1", again.getStringExtra("isComplete"));
        ActivityProgramDayDtls done = Robolectric.buildActivity(ActivityProgramDayDtls.class, again).setup().get();
        AppRun.shows(done, "Full body basics");
        // GONE, not merely hidden, for a day already complete.
        assertEquals(View.GONE, done.findViewById(R.id.tvMarkAsComplete).getVisibility());
    }
}
