/*
 * One timed step of a video: an inclusive start..end range, a step label and a list of Parts,
 * exposed through public fields as well as accessors.
 */
package ai.jalvonex.pose.models;

import java.util.List;

public class DataSteps {

    /**
     * PoseTracker.isInActiveStep compares both ends against the current playback time truncated to
     * an int, and both ends count as inside; e.g. a step 5..12 matches times 5.0 through 12.99.
     */
    public int start;
    public int end;
    public String step;

    public List<Part> parts;

    public DataSteps(int start, int end, String step, List<Part> parts) {
        this.start = start;
        this.end = end;
        this.step = step;
        this.parts = parts;
    }

    public int getEnd() {
        return end;
    }

    public List<Part> getParts() {
        return parts;
    }

    public int getStart() {
        return start;
    }

    public String getStep() {
        return step;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setParts(List<Part> parts) {
        this.parts = parts;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStep(String step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "Steps{" +
                "start=" + start +
                ", end=" + end +
                ", step='" + step + '\'' +
                ", parts=" + parts +
                '}';
    }
}
