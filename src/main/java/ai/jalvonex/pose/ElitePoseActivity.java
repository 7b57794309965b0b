/*
 * Runs a MediaPipe pose-tracking camera view for a subclass that supplies video playback state.
 * Camera frames go from CameraX through an ExternalTextureConverter into a FrameProcessor running
 * the pose graph. Its landmark packets reach a PoseTracker, which batches them for upload through
 * the subclass's OperatorService and reports scores and person visibility back through the
 * abstract hooks. A subclass must call startRendering before the first onResume, because onResume
 * reads eglManager and frameProcessor, and must call startWorkout before any uploads begin.
 */
package ai.jalvonex.pose;

import app.camera.CameraSurfaceCallback;
import app.pose.tracking.PoseTracker;

import ai.jalvonex.pose.models.UploadPoseResponse;
import ai.jalvonex.pose.models.Video;
import ai.jalvonex.pose.services.OperatorService;

import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.mediapipe.components.CameraHelper;
import com.google.mediapipe.components.CameraXPreviewHelper;
import com.google.mediapipe.components.ExternalTextureConverter;
import com.google.mediapipe.components.FrameProcessor;
import com.google.mediapipe.components.PermissionHelper;
import com.google.mediapipe.framework.AndroidAssetUtil;
import com.google.mediapipe.glutil.EglManager;

public abstract class ElitePoseActivity extends AppCompatActivity {
    /**
     * Created in startCameraPreview; CameraSurfaceCallback reads it to compute the display size
     * and to check whether the camera is rotated.
     */
    public CameraXPreviewHelper cameraPreviewHelper;
    public EglManager eglManager;
    public FrameProcessor frameProcessor;
    /**
     * Recreated in each onResume and closed in each onPause.
     */
    public ExternalTextureConverter textureConverter;
    public PoseTracker poseTracker;

    public SurfaceView surfaceView;
    /**
     * Set by onCameraStarted; CameraSurfaceCallback attaches it to the converter when the surface
     * changes.
     */
    public SurfaceTexture surfaceTexture;
    public ViewGroup viewContainer;

    public static final int CAMERA_BACK = 0;
    public static final int CAMERA_FRONT = 1;

    /**
     * Static, so a choice made on one instance applies to every later camera start in the process;
     * defaults to the front camera.
     */
    public static CameraHelper.CameraFacing cameraFacing = CameraHelper.CameraFacing.FRONT;

    /**
     * PoseTracker reads isVideoPlaying and getCurrentTime to decide whether to record a frame and
     * with what timestamp, and uploads through getService. onResult receives each upload response,
     * which may be null. onVisibilityChange is called from the tracker's visibility timer thread,
     * not the UI thread.
     */
    abstract public boolean isVideoPlaying();
    abstract public double getCurrentTime();
    abstract public OperatorService getService();
    abstract public int getContentViewId();
    abstract public void onResult(UploadPoseResponse uploadPoseResponse);
    abstract public void onVisibilityChange(boolean visible);

    // Load the native MediaPipe and OpenCV libraries.
    static {
        System.loadLibrary("mediapipe_jni");
        System.loadLibrary("opencv_java3");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Creating the tracker also starts its 500 ms visibility timer, so visibility callbacks
        // can arrive before any workout starts.
        this.poseTracker = new PoseTracker() {
            @Override
            public ElitePoseActivity getActivity() {
                return ElitePoseActivity.this;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // uploadExecutor exists only after startWorkout, hence the null check; visibilityExecutor
        // is created by the tracker's constructor.
        if (poseTracker.uploadExecutor != null) {
            poseTracker.uploadExecutor.shutdown();
        }
        poseTracker.visibilityExecutor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second argument is the converter's buffer count; converted frames are handed to
        // frameProcessor as their consumer.
        textureConverter = new ExternalTextureConverter(eglManager.getContext(), 2);
        textureConverter.setFlipY(true);
        textureConverter.setConsumer(frameProcessor);

        // Without camera permission nothing starts here; startRendering makes the request, and the
        // preview begins from a later onResume once permission is granted.
        if (PermissionHelper.cameraPermissionsGranted(this)) {
            startCameraPreview();
        }
    }

    public void onCameraStarted(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        // Showing the view creates its surface and fires CameraSurfaceCallback; because the view
        // stays hidden until now, surfaceChanged runs after surfaceTexture has been set.
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        textureConverter.close();
        // Hiding the view destroys its surface, which detaches the processor output until the
        // camera starts again and onCameraStarted shows the view.
        surfaceView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setUserWeightKg(float kg) {
        poseTracker.userWeightKg = kg;
    }

    public void setCameraFacing(int cameraFacing) {
        // Only CAMERA_BACK selects the back camera; CAMERA_FRONT and any other value give the
        // front. The choice takes effect on the next startCameraPreview.
        ElitePoseActivity.cameraFacing = (cameraFacing == CAMERA_FRONT || cameraFacing != CAMERA_BACK) ?
                CameraHelper.CameraFacing.FRONT : CameraHelper.CameraFacing.BACK;
    }

    public void startRendering(int id) {
        viewContainer = findViewById(id);
        surfaceView = new SurfaceView(this);
        // Kept hidden until the camera has started; see onCameraStarted.
        surfaceView.setVisibility(View.GONE);

        viewContainer.addView(surfaceView);

        surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));

        try {
            getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ElitePoseActivity", "Cannot find application info: " + e);
        }

        // Initialize asset manager so that MediaPipe native libraries can access the app assets, e.g.,
        // binary graphs.
        AndroidAssetUtil.initializeNativeAssetManager(this);

        // With a null parent, a new EGL context is created and shared by the converter (through
        // getContext in onResume) and the processor (through getNativeContext).
        eglManager = new EglManager(null);
        frameProcessor = new FrameProcessor(
            this,
            eglManager.getNativeContext(),
            "pose_tracking_gpu.binarypb",
            "input_video",
            "output_video");
        frameProcessor.getVideoSurfaceOutput().setFlipY(true);
        // Landmark packets from the graph's pose_landmarks stream are passed to the tracker, which
        // buffers them for the upload timer.
        frameProcessor.addPacketCallback("pose_landmarks", poseTracker::onPoseLandmarks);

        PermissionHelper.checkAndRequestCameraPermissions(this);
    }

    public void startWorkout(String sessionId, Video video) {
        // Session and video must be set before the timer starts, because the first upload runs at
        // once and onPoseLandmarks and isInActiveStep read both.
        poseTracker.sessionId = sessionId;
        poseTracker.video = video;
        poseTracker.startUploadTimer();
    }

    public final void startCameraPreview() {
        cameraPreviewHelper = new CameraXPreviewHelper();
        // onCameraStarted stores the camera's SurfaceTexture and reveals the view, which starts
        // the surface callbacks.
        cameraPreviewHelper.setOnCameraStartedListener(this::onCameraStarted);

        cameraPreviewHelper.startCamera(this, cameraFacing, /*unusedSurfaceTexture=*/ null, /*targetSize=*/ null);
    }

}
