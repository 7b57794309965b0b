/*
 * Mutable value holding four doubles, hx, hy, lx and ly, plus a part label; DataSteps carries a
 * list of these, and toString prints all five fields.
 */
package ai.jalvonex.pose.models;

public class Part {
    private double hx;
    private double hy;
    private double lx;
    private double ly;
    private String part;

    public Part(double hx, double hy, double lx,double ly, String part) {
        this.hx = hx;
        this.hy = hy;
        this.lx = lx;
        this.ly = ly;
        this.part = part;
    }

    public double getHx() {
        return hx;
    }

    public double getHy() {
        return hy;
    }

    public double getLx() {
        return lx;
    }

    public double getLy() {
        return ly;
    }

    public String getPart() {
        return part;
    }

    public void setHx(double hx) {
        this.hx = hx;
    }

    public void setHy(double hy) {
        this.hy = hy;
    }

    public void setLx(double lx) {
        this.lx = lx;
    }

    public void setLy(double ly) {
        this.ly = ly;
    }

    public void setPart(String part) {
        this.part = part;
    }

    @Override
    public String toString() {
        return "Part{" +
                "hx=" + hx +
                ", hy=" + hy +
                ", lx=" + lx +
                ", ly=" + ly +
                ", part='" + part + '\'' +
                '}';
    }
}
