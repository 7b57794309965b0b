// Stand-in for mediapipe's CameraXPreviewHelper (not served by any registry). It reads the chosen camera's
// orientation from android.hardware.Camera (without opening it) to tell whether frames are rotated, sizes the
// frames for the view, and hands the listener a SurfaceTexture for the frames. No frames reach that texture
// in this build: the native MediaPipe graph that consumes them is not present.
package com.google.mediapipe.components;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

public class CameraXPreviewHelper extends CameraHelper {

    private static final String TAG = "CameraXPreviewHelper";
    private static final Size DEFAULT_FRAME_SIZE = new Size(640, 480);

    private Size frameSize = DEFAULT_FRAME_SIZE;
    private boolean cameraRotated;

    public void startCamera(Activity activity, CameraFacing cameraFacing, SurfaceTexture surfaceTexture,
                            Size targetSize) {
        if (targetSize != null) {
            frameSize = targetSize;
        }
        int sensorOrientation = 90;
        int wanted = cameraFacing == CameraFacing.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == wanted) {
                    sensorOrientation = info.orientation;
                    break;
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot read the camera's orientation", e);
        }
        int displayDegrees = rotationDegrees(activity.getWindowManager().getDefaultDisplay().getRotation());
        int frameRotation = cameraFacing == CameraFacing.FRONT
                ? (sensorOrientation + displayDegrees) % 360
                : (sensorOrientation - displayDegrees + 360) % 360;
        cameraRotated = frameRotation % 180 == 90;

        SurfaceTexture texture = surfaceTexture != null ? surfaceTexture : new SurfaceTexture(0);
        if (onCameraStartedListener != null) {
            onCameraStartedListener.onCameraStarted(texture);
        }
    }

    @Override
    public Size computeDisplaySizeFromViewSize(Size viewSize) {
        if (viewSize == null || viewSize.getWidth() <= 0 || viewSize.getHeight() <= 0) {
            return frameSize;
        }
        // Frames fill the view's height, keeping their aspect ratio as displayed.
        float frameWidth = cameraRotated ? frameSize.getHeight() : frameSize.getWidth();
        float frameHeight = cameraRotated ? frameSize.getWidth() : frameSize.getHeight();
        int height = viewSize.getHeight();
        int width = Math.round(height * frameWidth / frameHeight);
        return new Size(width, height);
    }

    @Override
    public boolean isCameraRotated() {
        return cameraRotated;
    }

    private static int rotationDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
