// Stand-in for mediapipe's SurfaceOutput (not served by any registry): the surface the graph's video output
// is drawn on. With no native renderer in this build it only keeps the surface and the flip setting.
package com.google.mediapipe.framework;

public class SurfaceOutput {

    private Object surface;
    private boolean flipY;

    public void setFlipY(boolean flip) {
        flipY = flip;
    }

    /** The Surface to draw on, or null when it is gone. */
    public void setSurface(Object surface) {
        this.surface = surface;
    }
}
