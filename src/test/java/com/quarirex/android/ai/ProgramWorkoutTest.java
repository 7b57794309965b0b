package com.quarirex.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.quarirex.android.*;
import com.quarirex.android.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.google.android.exoplayer2.Player;
import com.google.mediapipe.framework.PacketCallback;

import java.util.Map;

/**
 * The AI workout of a program day: from the day's chapters (the AI intro's terms accepted on the way) through the
 * rotate-phone, walkthrough and get-in-frame steps to the program player, whose pose session is made for the
 * program's pose video and whose poses are uploaded and scored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class ProgramWorkoutTest {

    @Test
    public void programDayPlayedWithPoseTracking() throws Exception {
        AppRun.startProgram(AppRun.home(), "7 Day Kickstart", "A week to build the habit.");
        ActivityController<ActivityLogin> login = AiPath.open(ActivityLogin.class);
        AppRun.signIn(login, "9876520151");
        AppRun.startProgram(AppRun.follow(ActivityHome.class), "7 Day Kickstart", "A week to build the habit.");
        ActivityProgramOverview overview = AiPath.open(ActivityProgramOverview.class).get();
        AppRun.shows(overview, "Day 1 of 3");
        AppRun.tap(overview, R.id.tvWorkoutNow);
        ActivityProgramDayDtls day = AiPath.open(ActivityProgramDayDtls.class).get();
        AppRun.shows(day, "Start Day 1");
        AppRun.tap(day, R.id.btnStartWorkout);

        // the day's chapters offer the AI workout; the first time, the AI intro's terms come first
        AppRun.tapText(AiPath.open(ActivityChapterization.class).get(), "Start AI workout");
        AiIntroWithTCActivity intro = AiPath.open(AiIntroWithTCActivity.class).get();
        ((CheckBox) intro.findViewById(R.id.tcCheckBox)).setChecked(true);
        AppRun.tap(intro, R.id.getStartBtn);
        AppRun.tapText(AiPath.open(ActivityChapterization.class).get(), "Start AI workout");
        AppRun.tap(AiPath.open(LandscapeOrientationActivity.class).get(), R.id.tvNext);
        AiWalkthroughActivity walk = AiPath.open(AiWalkthroughActivity.class).get();
        AppRun.tap(walk, R.id.tvSkip);
        AppRun.tap(AiPath.open(GetInFrameIllusionActivity.class).get(), R.id.tvStartWorkout);

        ProgramExoPlayerActivity player = AiPath.open(ProgramExoPlayerActivity.class).get();
        AppRun.await(() -> player.poseTracker.sessionId != null);
        assertTrue(String.valueOf(player.poseTracker.sessionId), String.valueOf(player.poseTracker.sessionId).startsWith("S"));
        assertEquals(2, player.poseTracker.video.getId()); // the pose API's video of the program ("Hip Openers")
        AppRun.tap(player, R.id.imgStartVideo);

        ReflectionHelpers.setField(player, "isPlayingVDO", true); // as in AiPath.poses: the video plays, frames arrive
        Map<String, PacketCallback> callbacks = ReflectionHelpers.getField(player.frameProcessor, "packetCallbacks");
        for (int f = 0; f < 5; f++) callbacks.get("pose_landmarks").process(AiPath.landmarks(33, 22));
        assertTrue(AppRun.await(() -> "Good, keep going".equals(ShadowToast.getTextOfLatestToast()))); // the API's verdict

        while (AppRun.nextStarted() != null) ; // the chapters screens' own starts, left behind
        // the video ends (the player built by the tokens' "Retry", its end told as the player tells it)
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        AppRun.await(() -> ReflectionHelpers.getField(player, "player") != null);
        Object listener = ReflectionHelpers.callConstructor(
                Class.forName(ProgramExoPlayerActivity.class.getName() + "$PlayerEventListener"),
                ClassParameter.from(ProgramExoPlayerActivity.class, player));
        ((Player.EventListener) listener).onPlaybackStateChanged(Player.STATE_ENDED);
        Intent[] next = {null};
        AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(WorkoutStaticsActivity.class.getName(), next[0].getComponent().getClassName()); // the session's data stored
        assertEquals("program", next[0].getStringExtra(Constants.WORKOUT_TYPE));
        assertEquals("4011", next[0].getStringExtra("proId"));
        assertTrue(next[0].getExtras().get("weeklyCalorie") instanceof Double);
    }
}
