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
        Flow.click(overview, R.id.tvWorkoutNow);
        Intent dayIntent = AppRun.nextStarted();
        ActivityProgramDayDtls day = Robolectric.buildActivity(ActivityProgramDayDtls.class, dayIntent).setup().get();
        Flow.await(day, "Start Day 1");

        Flow.click(day, R.id.btnStartWorkout);
        Intent playIntent = AppRun.nextStarted();
        ActivityChapterization play = Robolectric.buildActivity(ActivityChapterization.class, playIntent).setup().get();
        Flow.await(play, "Warm up");
        Flow.await(play, "Jumping Jacks");
        ((RecyclerView) play.findViewById(R.id.rvChapters)).scrollToPosition(1);
        Flow.await(play, "Bodyweight Squats");
        Flow.await(play, "00:20"); // the rest after the squats

        Flow.click(play, R.id.tvMarkAsComplete);
        ActivitySuccess success = AppRun.follow(ActivitySuccess.class);
        AppRun.await(() -> Flow.text(success).toString().contains("completed Day 1 of 3 day 7 Day Kickstart"));
        assertTrue(Flow.text(success).toString(), Flow.text(success).toString().contains("completed Day 1 of 3 day 7 Day Kickstart"));
        Flow.click(success, R.id.tvNotNow);
        assertEquals(ActivityProgramOverview.RES_WORKOUT_MDP, shadowOf(success).getResultCode());

        // the success screen's result reaches the day screen (forwarded), which hands it on to the overview
        shadowOf(day).receiveResult(playIntent, ActivityProgramOverview.RES_WORKOUT_MDP, null);
        assertTrue(day.isFinishing());
        shadowOf(overview).receiveResult(dayIntent, shadowOf(day).getResultCode(), null);
        Flow.await(overview, "Day 2 of 3");

        Flow.clickText(overview, "1");
        Intent again = AppRun.nextStarted();
        assertEquals("4011", again.getStringExtra("proId"));
        assertEquals("1", again.getStringExtra("isComplete"));
        ActivityProgramDayDtls done = Robolectric.buildActivity(ActivityProgramDayDtls.class, again).setup().get();
        Flow.await(done, "Full body basics");
        assertEquals(View.GONE, done.findViewById(R.id.tvMarkAsComplete).getVisibility());
    }
}
