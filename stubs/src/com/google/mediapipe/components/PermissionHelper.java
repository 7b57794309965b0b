// Stand-in for mediapipe's PermissionHelper (not served by any registry): checks and asks for the camera
// permission.
package com.google.mediapipe.components;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionHelper {

    private static final String TAG = "PermissionHelper";
    private static final int REQUEST_CODE = 0;

    private PermissionHelper() {
    }

    public static boolean cameraPermissionsGranted(Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkAndRequestCameraPermissions(Activity context) {
        if (!cameraPermissionsGranted(context)) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    /**
     * Ignores permissions and grantResults and logs only the request code; MediaPipe's version
     * also logs which permissions were granted or denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
    }
}
