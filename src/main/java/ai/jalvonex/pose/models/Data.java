/*
 * Per-video timing data made of an overall start and end, a list of DataSteps and three color
 * strings; PoseTracker reads the steps list through video.getData() to decide when landmarks are
 * recorded.
 */
package ai.jalvonex.pose.models;

import java.util.List;

public class Data {

    private int start;
    private int end;
    /**
     * When this is null, PoseTracker.isInActiveStep treats all playback time as inside a step.
     */
    private List<DataSteps> steps;
    private String defaultColor;
    private String errorColor;
    private String successColor;


    /**
     * The constructor takes errorColor before defaultColor, which differs from the field order, so
     * positional calls must follow this signature.
     */
    public Data(int start,int end, List<DataSteps> steps, String errorColor, String defaultColor, String successColor) {
        this.start = start;
        this.end = end;
        this.steps = steps;
        this.errorColor = errorColor;
        this.defaultColor = defaultColor;
        this.successColor = successColor;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public int getEnd() {
        return end;
    }

    public String getErrorColor() {
        return errorColor;
    }

    public int getStart() {
        return start;
    }

    public List<DataSteps> getSteps() {
        return steps;
    }

    public String getSuccessColor() {
        return successColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setErrorColor(String errorColor) {
        this.errorColor = errorColor;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSteps(List<DataSteps> steps) {
        this.steps = steps;
    }

    public void setSuccessColor(String successColor) {
        this.successColor = successColor;
    }

    @Override
    public String toString() {
        return "Data{" +
                "start=" + start +
                ", end=" + end +
                ", steps=" + steps +
                ", errorColor='" + errorColor + '\'' +
                ", defaultColor='" + defaultColor + '\'' +
                ", successColor='" + successColor + '\'' +
                '}';
    }
}
