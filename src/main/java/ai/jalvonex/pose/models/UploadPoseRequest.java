/*
 * One recorded frame for upload, holding the rounded playback time, the landmarks with their frame
 * size, the session id, the video id and a pose_by tag; PoseTracker creates one per recorded frame
 * and sends them in lists of at most 15.
 */
package ai.jalvonex.pose.models;

public class UploadPoseRequest {
    /**
     * Playback time, rounded to three decimals by PoseTracker.onPoseLandmarks.
     */
    private double time;
    private Steps steps;
    private String sessionId;
    private int videoId;
    /**
     * Fixed at "BP" unless setPose_by is called; the constructor does not set it.
     */
    private String pose_by = "BP";

    public UploadPoseRequest(double time, Steps steps, String sessionId, int videoId) {
        this.time = time;
        this.steps = steps;
        this.sessionId = sessionId;
        this.videoId = videoId;
    }

    public String getPose_by() {
        return pose_by;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Steps getSteps() {
        return steps;
    }

    public double getTime() {
        return time;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setPose_by(String pose_by) {
        this.pose_by = pose_by;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSteps(Steps steps) {
        this.steps = steps;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        return "UploadPoseRequest{" +
                "time=" + time +
                ", steps=" + steps +
                ", sessionId='" + sessionId + '\'' +
                ", videoId=" + videoId +
                ", pose_by='" + pose_by + '\'' +
                '}';
    }
}
