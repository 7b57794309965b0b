/*
 * Mutable point with three coordinates and a visibility value, each a double set by the
 * constructor and replaceable through its own setter. Nothing checks a range or unit, so any
 * double, NaN included, is stored exactly as given.
 */
package ai.jalvonex.pose.models;

public class Pose {
    private double x;
    private double y;
    private double z;
    /**
     * Kept apart from the coordinates, so changing x, y or z never alters it.
     */
    private double visibility;

    public Pose(double x, double y, double z, double visibility) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.visibility = visibility;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }
}
