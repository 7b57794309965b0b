package app.camera;

import ai.jalvonex.pose.ElitePoseActivity;

import android.content.Context;
import android.util.Size;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class CameraSurfaceCallback implements SurfaceHolder.Callback {

    public final ElitePoseActivity activity;

    public CameraSurfaceCallback(ElitePoseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.frameProcessor.getVideoSurfaceOutput().setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // (Re-)Compute the ideal size of the camera-preview display (the area that the
        // camera-preview frames get rendered onto, potentially with scaling and rotation)
        // based on the size of the SurfaceView that contains the display.
        Size viewSize = new Size(width, height);
        Size displaySize = activity.cameraPreviewHelper.computeDisplaySizeFromViewSize(viewSize);
        boolean isCameraRotated = activity.cameraPreviewHelper.isCameraRotated();

        // Frame size that is sent along with the pose landmarks.
        activity.poseTracker.frameHeight = displaySize.getHeight();
        activity.poseTracker.frameWidth = displaySize.getWidth();

        // Connect the converter to the camera-preview frames as its input (via
        // surfaceTexture), and configure the output width and height as the computed
        // display size.
        activity.textureConverter.setSurfaceTextureAndAttachToGLContext(
            activity.surfaceTexture,
            isCameraRotated ? displaySize.getHeight() : displaySize.getWidth(),
            isCameraRotated ? displaySize.getWidth() : displaySize.getHeight());

        // Handle rotation of captured frames
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        activity.textureConverter.setRotation(display.getRotation());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.frameProcessor.getVideoSurfaceOutput().setSurface(null);
    }

}
