/*
 * Result of one pose upload: the session id, score and accuracy strings, a list of messages,
 * calorie and time totals, and a start and end time. UploadResponseCallback copies avgAccuracy,
 * calorieBurnt and timeDiff into the PoseTracker, which sends them with its next batch. It then
 * passes the whole object to the activity's onResult.
 */
package ai.jalvonex.pose.models;

import java.util.List;

public class UploadPoseResponse {
    private String sessionId;

    private String instanceScore;

    /**
     * Stored as a String, and the tracker passes it unchanged to the next uploadPoseGetScore call.
     */
    private String avgAccuracy;

    private List<String> message;

    /**
     * Also a String that is echoed back in the next upload call.
     */
    private String calorieBurnt;

    private int validTotalTime;

    private double startTime;

    private double endTime;

    /**
     * An int here, but the tracker keeps it as a String through String.valueOf (e.g. 7 becomes
     * "7") before sending it with the next batch.
     */
    private int timeDiff;

    private String scoreColorCode;

    /**
     * Arguments follow the field order. startTime and endTime are doubles while validTotalTime and
     * timeDiff are ints, so swapping an int argument into a double position still compiles through
     * widening.
     */
    public UploadPoseResponse(String sessionId, String instanceScore, String avgAccuracy,
                              List<String> message, String calorieBurnt, int validTotalTime,
                              double startTime, double endTime, int timeDiff, String scoreColorCode) {
        this.sessionId = sessionId;
        this.instanceScore = instanceScore;
        this.avgAccuracy = avgAccuracy;
        this.message = message;
        this.calorieBurnt = calorieBurnt;
        this.validTotalTime = validTotalTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeDiff = timeDiff;
        this.scoreColorCode = scoreColorCode;
    }

    public String getAvgAccuracy() {
        return avgAccuracy;
    }

    public String getCalorieBurnt() {
        return calorieBurnt;
    }

    public double getEndTime() {
        return endTime;
    }

    public String getInstanceScore() {
        return instanceScore;
    }

    public List<String> getMessage() {
        return message;
    }

    public String getScoreColorCode() {
        return scoreColorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public double getStartTime() {
        return startTime;
    }

    public int getTimeDiff() {
        return timeDiff;
    }

    public int getValidTotalTime() {
        return validTotalTime;
    }

    public void setAvgAccuracy(String avgAccuracy) {
        this.avgAccuracy = avgAccuracy;
    }

    public void setCalorieBurnt(String calorieBurnt) {
        this.calorieBurnt = calorieBurnt;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setInstanceScore(String instanceScore) {
        this.instanceScore = instanceScore;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public void setScoreColorCode(String scoreColorCode) {
        this.scoreColorCode = scoreColorCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setTimeDiff(int timeDiff) {
        this.timeDiff = timeDiff;
    }

    public void setValidTotalTime(int validTotalTime) {
        this.validTotalTime = validTotalTime;
    }


    /**
     * Prints every field, with strings in quotes, for logging.
     */
    @Override
    public String toString() {
        return "UploadPoseResponse{" +
                "sessionId='" + sessionId + '\'' +
                ", instanceScore='" + instanceScore + '\'' +
                ", avgAccuracy='" + avgAccuracy + '\'' +
                ", message=" + message +
                ", calorieBurnt='" + calorieBurnt + '\'' +
                ", validTotalTime=" + validTotalTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", timeDiff=" + timeDiff +
                ", scoreColorCode='" + scoreColorCode + '\'' +
                '}';
    }
}
