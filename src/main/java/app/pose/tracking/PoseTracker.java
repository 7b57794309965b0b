/*
 * Turns MediaPipe pose landmark packets into timestamped upload requests, uploads them every 3
 * seconds, and tracks whether a person is in view. onPoseLandmarks appends a request to
 * poseRequests whenever playback time falls inside a step of the video's data. uploadPoseBatch, on
 * its own scheduled thread, thins and sends that list under the same lock. Running accuracy,
 * calorie and time-difference values come back through UploadResponseCallback and go out with the
 * next batch. personVisible is set by each frame with enough landmarks and cleared by a 500 ms
 * timer that reports changes to the activity.
 */
package app.pose.tracking;

import ai.jalvonex.pose.ElitePoseActivity;
import ai.jalvonex.pose.models.DataSteps;
import ai.jalvonex.pose.models.Pose;
import ai.jalvonex.pose.models.Steps;
import ai.jalvonex.pose.models.UploadPoseRequest;
import ai.jalvonex.pose.models.Video;

import android.util.Log;

import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketGetter;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PoseTracker {

    /**
     * Set together with sessionId by ElitePoseActivity.startWorkout; until sessionId is set,
     * isInActiveStep returns false and no poses are recorded.
     */
    public Video video = null;

    public float userWeightKg = 0;

    public String sessionId;

    /**
     * Also serves as the lock shared by the landmark callback and the upload task, which run on
     * different threads.
     */
    public final List<UploadPoseRequest> poseRequests = new ArrayList<>();

    /**
     * Written from the computed display size by CameraSurfaceCallback and copied into every Steps.
     */
    public int frameWidth;
    public int frameHeight;

    /**
     * Volatile because the landmark callback writes it while the visibility timer thread reads and
     * clears it.
     */
    public volatile boolean personVisible = false;
    /**
     * Starts true, so the first timer tick with no person in view reports false to the activity.
     */
    public boolean lastVisible = true;

    public ScheduledExecutorService uploadExecutor;
    public ScheduledExecutorService visibilityExecutor;

    /**
     * Running values sent with each batch and replaced by UploadResponseCallback after a
     * successful upload; all three start as "0".
     */
    public String avgAccuracy = "0";
    public String calorieBurnt = "0";
    public String timeDiff = "0";


    public abstract ElitePoseActivity getActivity();

    public final void startUploadTimer() {
        Runnable uploadRunnable = this::uploadPoseBatch;
        uploadExecutor = Executors.newScheduledThreadPool(1);
        // The first run is immediate, then one every 3 seconds; the single thread means two
        // batches never run at the same time.
        uploadExecutor.scheduleAtFixedRate(uploadRunnable, 0, 3, TimeUnit.SECONDS);
    }

    public final void startVisibilityTimer() {
        Runnable userVisibilityRunnable = this::updateVisibility;
        visibilityExecutor = Executors.newScheduledThreadPool(1);
        visibilityExecutor.scheduleAtFixedRate(userVisibilityRunnable, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * personVisible is cleared on every tick, so it reads true only if a frame with at least 20
     * landmarks arrived in the last 500 ms. A change from the previous tick is reported once.
     * Exceptions from the activity are caught so the repeating task keeps running.
     */
    private void updateVisibility() {
        if (this.lastVisible != personVisible) {
            lastVisible = personVisible;
            try {
                getActivity().onVisibilityChange(personVisible);
            } catch (Exception ex) {
                Log.e("ElitePose", "userVisibilityRunnable Error: " + ex.getMessage());
            }
            personVisible = false;
        }
        personVisible = false;
    }

    private void uploadPoseBatch() {
        // Does nothing while the video is paused, so recorded poses wait for a later tick.
        // Exceptions are logged rather than thrown, because a fixed-rate task stops repeating
        // after its first uncaught exception.
        if (getActivity().isVideoPlaying()) {
            try {
                synchronized (poseRequests) {
                    int poseSize = poseRequests.size();
                    if (poseSize > 0) {
                        List<UploadPoseRequest> poses;
                        if (poseSize > 15) {
                            // Reduce the batch to 15 poses: the first one, 13 taken every
                            // poseSize / 15 poses across the batch, and the last one.
                            int divisor = poseSize / 15;
                            // For 40 poses the divisor is 2, giving indices 0, 2, 4, ..., 26 and
                            // 39. Since 13 * (poseSize / 15) stays below poseSize, every index is
                            // in range.
                            poses = new ArrayList<>();
                            poses.add(poseRequests.get(0));
                            for (int i = 0; i < 13; i++) {
                                poses.add(poseRequests.get((i + 1) * divisor));
                            }
                            poses.add(poseRequests.get(poseSize - 1));
                        } else {
                            poses = new ArrayList<>(poseRequests);
                        }
                        // Keep the last pose as the start of the next batch.
                        poseRequests.clear();
                        // The kept pose leaves the list non-empty, so each later tick while the
                        // video plays uploads at least this pose along with any new ones.
                        UploadPoseRequest lastPose = poses.get(poses.size() - 1);
                        poseRequests.add(lastPose);
                        // Sends the previous response's running values with this batch; the
                        // callback updates them when a response arrives.
                        getActivity().getService().uploadPoseGetScore(poses, avgAccuracy,
                                calorieBurnt, timeDiff, userWeightKg, new UploadResponseCallback(this));
                    }
                }
            } catch (Exception ex) {
                Log.e("ElitePose", "UploadPose Error: " + ex.getMessage());
            }
        }
    }

    public void onPoseLandmarks(Packet packet) {
        byte[] landmarksRaw = PacketGetter.getProtoBytes(packet);
        try {
            LandmarkProto.NormalizedLandmarkList poseLandmarks = LandmarkProto.NormalizedLandmarkList.parseFrom(landmarksRaw);
            List<LandmarkProto.NormalizedLandmark> poseLandmarkList = poseLandmarks.getLandmarkList();

            // Twenty or more landmarks counts as a visible person, whether or not this frame is
            // recorded.
            if (poseLandmarkList.size() >= 20) personVisible = true;

            if (isInActiveStep() && poseLandmarkList.size() > 0) {
                List<Pose> poseList = new ArrayList<>();
                for (LandmarkProto.NormalizedLandmark l : poseLandmarkList) {
                    Pose p = new Pose(l.getX(), l.getY(), l.getZ(), l.getVisibility());
                    poseList.add(p);
                }
                // Formatting with Locale.US keeps a dot as the decimal separator, which
                // parseDouble needs; e.g. 12.34567 becomes "12.346" and then 12.346.
                double timeMs = Double.parseDouble(String.format(Locale.US, "%.3f", getActivity().getCurrentTime()));
                Steps steps = new Steps(poseList, frameWidth, frameHeight);
                // video.getId() needs video to be set, which startWorkout does together with
                // sessionId.
                UploadPoseRequest uploadPoseRequest = new UploadPoseRequest(timeMs, steps, sessionId, video.getId());
                synchronized (poseRequests) {
                    poseRequests.add(uploadPoseRequest);
                }
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.e("ElitePose", "Landmarks Error: " + ex.getMessage());
        }
    }

    /**
     * Returns true only when a session exists, the video is playing, and the current time
     * truncated to an int lies in some step's inclusive start..end range. A null steps list makes
     * all playback time count. E.g. time 12.9 becomes 12 and matches a step 5..12.
     */
    public final boolean isInActiveStep() {
        if (this.sessionId == null) {
            return false;
        }
        int time = (int) getActivity().getCurrentTime();
        boolean isInvalid = false;

        if (getActivity().isVideoPlaying()) {
            List<DataSteps> stepsList = video.getData().getSteps();
            if (stepsList != null) {
                for (DataSteps s : stepsList) {
                    if (time >= s.getStart() && time <= s.getEnd()) {
                        isInvalid = true;
                        break;
                    }
                }
            } else {
                isInvalid = true;
            }
        }

        return isInvalid;
    }

    /**
     * The visibility timer starts at construction and runs until the activity's onDestroy shuts it
     * down.
     */
    public PoseTracker() {
        startVisibilityTimer();
    }
}
