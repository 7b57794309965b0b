/*
 * Drives a Robolectric run from the program overview Flow returns, through the day screen, into
 * the chapter player, then advances the looper one second at a time until the player starts the
 * rest screen. The rest activity is built from that captured intent. The test checks that its
 * countdown runs, that back is refused, and that a tap pauses and resumes it, then waits until it
 * finishes at zero. Its result is handed back to the player, which must play on past the chapter
 * boundary. The seconds and waitReal helpers read the countdown label and let wall-clock time
 * pass.
 */
package com.quarirex.android.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quarirex.android.ActivityChapterization;
import com.quarirex.android.ActivityProgramDayDtls;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityRest;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first chapter of Day 1 plays to its end; the rest counts down (pausable, back refused), then playing goes on. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

    @Test
    public void restAfterAChapterCountsDownThenThePlayerGoesOn() throws Exception {
        ActivityProgramOverview overview = Flow.overview("9876500141");
        AppRun.tap(overview, R.id.tvWorkoutNow);
        ActivityProgramDayDtls day = Robolectric.buildActivity(ActivityProgramDayDtls.class, AppRun.nextStarted()).setup().get();
        AppRun.shows(day, "Start Day 1");
        AppRun.tap(day, R.id.btnStartWorkout);
        ActivityChapterization play = Robolectric.buildActivity(ActivityChapterization.class, AppRun.nextStarted()).setup().get();
        AppRun.shows(play, "Jumping Jacks");
        Player player = ((PlayerView) play.findViewById(R.id.exoPlayer)).getPlayer();

        // Jumping Jacks (rest 10) runs 0:00-0:40; when the squats begin the player pauses for the rest
        Intent restIntent = null;
        // At most 60 rounds of one settled second each; the loop stops on the first non-null
        // intent, so a rest that never starts leaves null for the assertion below.
        for (int s = 0; s < 60 && restIntent == null; s++) {
            AppRun.settle(1000);
            restIntent = AppRun.nextStarted();
        }
        assertNotNull("no rest opened", restIntent);
        assertEquals(ActivityRest.class.getName(), restIntent.getComponent().getClassName());
        // Positions are in milliseconds: reaching 40_000 with playWhenReady false shows the player
        // stopped at the chapter boundary instead of playing on.
        assertTrue(player.getCurrentPosition() >= 40_000);
        assertFalse(player.getPlayWhenReady());

        ActivityRest rest = Robolectric.buildActivity(ActivityRest.class, restIntent).setup().get();
        TextView count = rest.findViewById(R.id.tvRest);
        // seconds gives -1 for a non-numeric label, so this also waits for a number to appear; the
        // bound of 28 needs the count to have dropped at least twice.
        assertTrue(AppRun.await(() -> seconds(count) > 0 && seconds(count) <= 28)); // counting down from 30
        // The back press must only raise the toast and leave the rest screen open.
        rest.onBackPressed();
        assertEquals("Back press disabled!", ShadowToast.getTextOfLatestToast());
        assertFalse(rest.isFinishing());

        count.performClick(); // pauses
        waitReal(1500);
        // Read after 1.5 s, then compared 2.5 s later, so a frozen value over real time shows the
        // pause held.
        int held = seconds(count);
        waitReal(2500);
        assertEquals(held, seconds(count));
        count.performClick(); // resumes
        assertTrue(AppRun.await(() -> seconds(count) < held));

        // Wall-clock deadline of 40 s for the count to reach zero and finish the screen, polled in
        // 50 ms looper steps.
        long end = System.currentTimeMillis() + 40_000;
        while (!rest.isFinishing() && System.currentTimeMillis() < end) AppRun.settle(50);
        assertTrue("the rest did not end at 0: " + count.getText(), rest.isFinishing());
        assertEquals("0", count.getText().toString());

        // The two activities are built separately, so the rest's result code is passed straight to
        // the player, matched by the intent that opened the rest.
        shadowOf(play).receiveResult(restIntent, shadowOf(rest).getResultCode(), null);
        assertTrue(player.getPlayWhenReady());
        AppRun.settle(3000);
        assertTrue(player.isPlaying());
        // A 3 s settle must move playback past 42_000 ms, two seconds beyond the boundary, so the
        // player really resumed.
        assertTrue(player.getCurrentPosition() > 42_000);
    }

    /**
     * Trimmed label as an integer, or -1 for empty or non-digit text, so comparisons fail instead
     * of throwing NumberFormatException.
     */
    private static int seconds(TextView count) {
        String text = count.getText().toString().trim();
        return text.matches("\\d+") ? Integer.parseInt(text) : -1;
    }

    /** Lets real time pass (the rest counts on its own thread) with the main looper running. */
    private static void waitReal(long millis) throws InterruptedException {
        // Deadline on the wall clock rather than the looper's clock; 50 ms settles keep
        // main-thread messages flowing until it passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) AppRun.settle(50);
    }
}
