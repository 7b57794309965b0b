package com.quarirex.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An AI-tracked yoga session: the pose API's session is made for the session's pose video, the camera's poses are
 * uploaded and scored, and at the end the session's data is stored and its statistics pages shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class TrackedWorkoutTest {

    @Test
    public void posesAreUploadedAndTheStatisticsShown() throws Exception {
        ExoplayerTestActivity player = AiPath.trackedPlayer(
                AiPath.freeTriesDialog(AiPath.signedInYogaList("9876520003").get()), R.id.tvContinue);
        assertEquals(1, player.poseTracker.video.getId()); // the pose API's video of "Sun Salutation"
        assertTrue(player.poseTracker.sessionId, player.poseTracker.sessionId.startsWith("S"));

        AiPath.poses(player, 5, 22); // 22 of 33 landmarks visible in each frame
        assertTrue(AppRun.await(() -> "Good, keep going".equals(ShadowToast.getTextOfLatestToast()))); // the API's verdict

        Intent end = AiPath.end(player);
        assertTrue(end.getExtras().get("weeklyCalorie") instanceof Double); // stored: the API answered the week's total
        WorkoutStaticsActivity stats = AiPath.open(WorkoutStaticsActivity.class).get();
        AppRun.shows(stats, "66.7%"); // the uploaded frames' accuracy
        AppRun.shows(stats, "51 - 70%");
        AppRun.tap(stats, R.id.tvNext);
        AppRun.shows(stats, "0.00 cal"); // calories: the frames came at one instant of the video
        AppRun.tap(stats, R.id.tvNext);
        AppRun.shows(stats, "This week");
        assertEquals(View.GONE, stats.findViewById(R.id.tvNext).getVisibility()); // the last page
        assertTrue(AppRun.text(stats).contains("Share with a selfie"));
    }
}
