package com.quarirex.android.ai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.android.exoplayer2.Player;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketCallback;
import com.quarirex.android.*;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/** A new user's way to the AI-tracked yoga session: start, sign-in from the session's card, the yoga list. */
final class AiPath {
    private AiPath() {
    }

    /** The "Beginner Yoga" list from home's yoga tab. */
    static ActivityController<ActivityYogaCatList> yogaList(ActivityHome home) throws Exception {
        home.navigation.setSelectedItemId(R.id.navYoga);
        AppRun.tapText(home, "Beginner Yoga");
        ActivityController<ActivityYogaCatList> list = open(ActivityYogaCatList.class);
        AppRun.shows(list.get(), "Sun Salutation");
        return list;
    }

    /**
     * A guest taps the AI session in the yoga list and signs in with a mobile number; the sign-in ends on the plans,
     * and back from there: the list again, signed in.
     */
    static ActivityController<ActivityYogaCatList> signedInYogaList(String number) throws Exception {
        ActivityController<ActivityYogaCatList> list = yogaList(AppRun.home());
        AppRun.tapText(list.get(), "Sun Salutation");
        ActivityController<ActivityLogin> login = open(ActivityLogin.class);
        AppRun.signIn(login, number);
        AppRun.next(ActivitySubscriptionPlans.class); // unpaid: the plans, which the user leaves
        return list.pause().resume();
    }

    /** Taps the AI session in the list; the free-tries dialog it shows. */
    static Dialog freeTriesDialog(ActivityYogaCatList list) throws Exception {
        AppRun.tapText(list, "Sun Salutation");
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.countTv) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * From the free-tries dialog's button (the AI intro's terms accepted the first time) through the session's screen,
     * the rotate-phone, walkthrough and get-in-frame steps to the tracked player, its video started.
     */
    static ExoplayerTestActivity trackedPlayer(Dialog dialog, int button) throws Exception {
        AppRun.tap(dialog.findViewById(button));
        Intent next = peek();
        if (next.getComponent().getClassName().equals(AiIntroWithTCActivity.class.getName())) {
            AiIntroWithTCActivity intro = open(AiIntroWithTCActivity.class).get();
            ((CheckBox) intro.findViewById(R.id.tcCheckBox)).setChecked(true);
            AppRun.tap(intro, R.id.getStartBtn);
        }
        ActivityYogaDtls dtls = open(ActivityYogaDtls.class).get();
        AppRun.settle(1500); // its free-tries count
        AppRun.tap(dtls, R.id.imgStartVideo);
        AppRun.tap(open(LandscapeOrientationActivity.class).get(), R.id.tvNext);
        AiWalkthroughActivity walk = open(AiWalkthroughActivity.class).get();
        AppRun.tap(walk, R.id.tvNext);
        AppRun.tap(walk, R.id.tvNext);
        AppRun.tap(walk, R.id.tvNext); // "Get started", split view
        AppRun.tap(open(GetInFrameIllusionActivity.class).get(), R.id.tvStartWorkout);
        ExoplayerTestActivity player = open(ExoplayerTestActivity.class).get();
        AppRun.await(() -> player.poseTracker.sessionId != null);
        AppRun.tap(player, R.id.imgStartVideo);
        return player;
    }

    /**
     * The pose graph's output for one camera frame, as the mediapipe stand-in's LandmarkProto reads it: n landmarks,
     * the first {@code visible} of them with visibility 0.9, the rest 0.1.
     */
    static Packet landmarks(int n, int visible) {
        ByteBuffer b = ByteBuffer.allocate(n * 22).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) {
            b.put((byte) 0x0A).put((byte) 20); // field 1: a NormalizedLandmark of 20 bytes
            b.put((byte) 0x0D).putFloat(0.5f).put((byte) 0x15).putFloat(i / (float) n).put((byte) 0x1D).putFloat(0f);
            b.put((byte) 0x25).putFloat(i < visible ? 0.9f : 0.1f);
        }
        return ReflectionHelpers.callConstructor(Packet.class, ClassParameter.from(byte[].class, b.array()));
    }

    /**
     * What a device adds: the video plays (the host decodes none, so the player's playing flag is set as its poller
     * would set it) and the camera frames reach the pose graph, whose landmark packets go to the callback that the
     * activity registered with its FrameProcessor. The activity's PoseTracker batches them and uploads them every 3 s.
     */
    static void poses(ExoplayerTestActivity player, int frames, int visible) {
        ReflectionHelpers.setField(player, "isPlayingVDO", true);
        Map<String, PacketCallback> callbacks = ReflectionHelpers.getField(player.frameProcessor, "packetCallbacks");
        for (int f = 0; f < frames; f++) callbacks.get("pose_landmarks").process(landmarks(33, visible));
    }

    /**
     * The video ends: the player built (the tokens' "Retry"), its listener told the end as the player tells it. The
     * app then posts the session's data and opens the statistics; the intent that opens them.
     */
    static Intent end(ExoplayerTestActivity player) throws Exception {
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        AppRun.await(() -> ReflectionHelpers.getField(player, "player") != null);
        Object listener = ReflectionHelpers.callConstructor(
                Class.forName(ExoplayerTestActivity.class.getName() + "$PlayerEventListener"),
                ClassParameter.from(ExoplayerTestActivity.class, player));
        ((Player.EventListener) listener).onPlaybackStateChanged(Player.STATE_ENDED);
        return peek();
    }

    /** A signed-in user's tracked session with its poses, ended: its statistics. */
    static WorkoutStaticsActivity statistics(String number) throws Exception {
        ExoplayerTestActivity player = trackedPlayer(freeTriesDialog(signedInYogaList(number).get()), R.id.tvContinue);
        poses(player, 5, 22);
        AppRun.await(() -> "Good, keep going".equals(ShadowToast.getTextOfLatestToast()));
        end(player);
        return open(WorkoutStaticsActivity.class).get();
    }

    private static Intent peek() throws Exception {
        Intent[] next = {null};
        AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        if (next[0] == null) throw new AssertionError("no activity started");
        stash = next[0];
        return next[0];
    }

    private static Intent stash;

    /** Waits for the app to start the activity; its controller, created as the system would. */
    static <T extends Activity> ActivityController<T> open(Class<T> expected) throws Exception {
        Intent[] next = {stash};
        stash = null;
        if (next[0] == null) AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        if (next[0] == null) throw new AssertionError("no activity started, expected " + expected.getSimpleName());
        String cls = next[0].getComponent().getClassName();
        if (!cls.equals(expected.getName())) throw new AssertionError("started " + cls + ", expected " + expected.getSimpleName());
        return Robolectric.buildActivity(expected, next[0]).setup();
    }
}
