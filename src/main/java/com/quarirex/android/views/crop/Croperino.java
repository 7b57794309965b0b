package com.quarirex.android.views.crop;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

/**
 * Takes a picture with the camera or picks one from the gallery into
 * {@link CroperinoFileUtil#getTempFile()}, and crops it there. The activity hears of each step in
 * onActivityResult: {@link #REQUEST_CAMERA}, {@link #REQUEST_GALLERY} (copy the picture with
 * {@link CroperinoFileUtil#newGalleryFile}), then {@link #REQUEST_CROP_PHOTO} once the cropped
 * picture is in the file.
 */
public class Croperino {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP_PHOTO = 3;
    /** Request code of the camera permission request (the caller's onRequestPermissionsResult). */
    public static final int REQUEST_CAMERA_PERMISSION = 2;

    private static final String TAG = "Croperino";
    /** Authority of the FileProvider that lends the camera app the picture file. */
    private static final String FILE_PROVIDER_SUFFIX = ".provider";

    private Croperino() {
    }

    /**
     * Asks whether to take a picture or pick one from the gallery.
     *
     * @param message the dialog's title
     * @param color   the title's background colour
     */
    public static void prepareChooser(final Activity activity, String message, int color) {
        TextView title = new TextView(activity);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics()));
        title.setPadding(padding, padding, padding, padding);
        title.setText(message);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(color);

        new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setItems(new CharSequence[]{"Take Photo", "Choose from Gallery"}, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {
                        prepareCamera(activity);
                    } else {
                        prepareGallery(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the camera app to take a picture into the temp file ({@link #REQUEST_CAMERA}); first
     * asks for the camera permission ({@link #REQUEST_CAMERA_PERMISSION}) if the app declares it
     * and does not hold it.
     */
    public static void prepareCamera(Activity activity) {
        if (declaresPermission(activity, Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        File file = CroperinoFileUtil.getTempFile();
        Uri output;
        try {
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        } catch (IllegalArgumentException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.e(TAG, "No FileProvider for " + activity.getPackageName() + FILE_PROVIDER_SUFFIX, e);
                Toast.makeText(activity, "Camera not available", Toast.LENGTH_SHORT).show();
                return;
            }
            output = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the gallery to pick a picture ({@link #REQUEST_GALLERY}). */
    public static void prepareGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            try {
                activity.startActivityForResult(content, REQUEST_GALLERY);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(activity, "No gallery app found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets the user crop the picture in {@code file}; the cropped picture replaces it, then the
     * activity gets {@link #REQUEST_CROP_PHOTO} with RESULT_OK.
     *
     * @param isScalable   whether the crop frame can be resized (pinch) as well as moved
     * @param aspectX      width part of the frame's aspect ratio (0 with aspectY 0: free)
     * @param aspectY      height part of the frame's aspect ratio
     * @param color        colour resource of the frame
     * @param bgColor      colour resource of the screen's background
     */
    public static void runCropImage(File file, Activity activity, boolean isScalable, int aspectX, int aspectY,
                                    int color, int bgColor) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(CropImageActivity.EXTRA_IMAGE_PATH, file.getPath());
        intent.putExtra(CropImageActivity.EXTRA_SCALE, isScalable);
        intent.putExtra(CropImageActivity.EXTRA_ASPECT_X, aspectX);
        intent.putExtra(CropImageActivity.EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(CropImageActivity.EXTRA_COLOR, ContextCompat.getColor(activity, color));
        intent.putExtra(CropImageActivity.EXTRA_BG_COLOR, ContextCompat.getColor(activity, bgColor));
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    private static boolean declaresPermission(Activity activity, String permission) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
