/*
 * One frame's pose landmarks together with the frame size they belong to; PoseTracker builds one
 * per recorded frame, taking width and height from the display size that CameraSurfaceCallback
 * computes.
 */
package ai.jalvonex.pose.models;

import java.util.List;

public class Steps {
    /**
     * One Pose per MediaPipe landmark, in the graph's landmark order, each built from x, y, z and
     * visibility.
     */
    private List<Pose> pose;
    private int width;
    private int height;

    public Steps(List<Pose> pose, int width, int height) {
        this.pose = pose;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public List<Pose> getPose() {
        return pose;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPose(List<Pose> pose) {
        this.pose = pose;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "Steps{" +
                "pose=" + pose +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
