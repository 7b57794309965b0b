package com.quarirex.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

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
        startProgram(AiPath.home());
        ActivityController<ActivityLogin> login = AiPath.open(ActivityLogin.class);
        AiPath.click(login.get(), R.id.tvMobileLogin);
        ActivityMobileLogin mobile = AppRun.follow(ActivityMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.editTextMobileNumber)).setText("9876520151");
        AiPath.click(mobile, R.id.buttonSendOTP);
        ActivityMobileNumberVerification verify = AppRun.follow(ActivityMobileNumberVerification.class);
        String code = AppRun.api.lastCodeSentTo("+919876520151");
        int[] boxes = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        AiPath.click(verify, R.id.tvVerify);
        login.newIntent(AiPath.open(ActivityLogin.class).getIntent());
        startProgram(AppRun.follow(ActivityHome.class));
        ActivityProgramOverview overview = AiPath.open(ActivityProgramOverview.class).get();
        AiPath.await(overview, "Day 1 of 3");
        AiPath.click(overview, R.id.tvWorkoutNow);
        ActivityProgramDayDtls day = AiPath.open(ActivityProgramDayDtls.class).get();
        AiPath.await(day, "Start Day 1");
        AiPath.click(day, R.id.btnStartWorkout);

        // the day's chapters offer the AI workout; the first time, the AI intro's terms come first
        AiPath.clickText(AiPath.open(ActivityChapterization.class).get(), "Start AI workout");
        AiIntroWithTCActivity intro = AiPath.open(AiIntroWithTCActivity.class).get();
        ((CheckBox) intro.findViewById(R.id.tcCheckBox)).setChecked(true);
        AiPath.click(intro, R.id.getStartBtn);
        AiPath.clickText(AiPath.open(ActivityChapterization.class).get(), "Start AI workout");
        AiPath.click(AiPath.open(LandscapeOrientationActivity.class).get(), R.id.tvNext);
        AiWalkthroughActivity walk = AiPath.open(AiWalkthroughActivity.class).get();
        AiPath.click(walk, R.id.tvSkip);
        AiPath.click(AiPath.open(GetInFrameIllusionActivity.class).get(), R.id.tvStartWorkout);

        ProgramExoPlayerActivity player = AiPath.open(ProgramExoPlayerActivity.class).get();
        AppRun.await(() -> player.poseTracker.sessionId != null);
        assertTrue(String.valueOf(player.poseTracker.sessionId), String.valueOf(player.poseTracker.sessionId).startsWith("S"));
        assertEquals(2, player.poseTracker.video.getId()); // the pose API's video of the program ("Hip Openers")
        AiPath.click(player, R.id.imgStartVideo);

        ReflectionHelpers.setField(player, "isPlayingVDO", true); // as in AiPath.poses: the video plays, frames arrive
        Map<String, PacketCallback> callbacks = ReflectionHelpers.getField(player.frameProcessor, "packetCallbacks");
        for (int f = 0; f < 5; f++) callbacks.get("pose_landmarks").process(AiPath.landmarks(33, 22));
        assertTrue(AppRun.await(() -> "Good, keep going".equals(ShadowToast.getTextOfLatestToast()))); // the API's verdict

        while (AppRun.nextStarted() != null) ; // the chapters screens' own starts, left behind
        // the video ends (the player built by the tokens' "Retry", its end told as the player tells it)
        AiPath.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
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

    /** Programs tab, the category's "View all", the free program's preview and its start. */
    private static void startProgram(ActivityHome home) throws Exception {
        home.navigation.setSelectedItemId(R.id.navPrograms);
        AiPath.await(home, "Weight Loss");
        AiPath.click(home, R.id.tvViewAll);
        AiPath.clickText(AppRun.follow(ActivityProgramCatList.class), "7 Day Kickstart");
        ActivityProgramPreview preview = AppRun.follow(ActivityProgramPreview.class);
        AiPath.await(preview, "A week to build the habit.");
        AiPath.click(preview, R.id.tvStartProgram);
    }
}
