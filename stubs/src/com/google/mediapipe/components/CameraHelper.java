// Stand-in for mediapipe's CameraHelper (not served by any registry): which camera to use, the listener told
// when the camera has started, and the sizes of its frames on screen.
package com.google.mediapipe.components;

import android.graphics.SurfaceTexture;
import android.util.Size;

public abstract class CameraHelper {

    public enum CameraFacing {
        FRONT,
        BACK
    }

    public interface OnCameraStartedListener {
        void onCameraStarted(SurfaceTexture surfaceTexture);
    }

    protected OnCameraStartedListener onCameraStartedListener;

    public void setOnCameraStartedListener(OnCameraStartedListener listener) {
        onCameraStartedListener = listener;
    }

    /** The size at which the camera's frames are shown in a view of the given size. */
    public abstract Size computeDisplaySizeFromViewSize(Size viewSize);

    /** Whether the camera's frames are turned a quarter from the display. */
    public abstract boolean isCameraRotated();
}
