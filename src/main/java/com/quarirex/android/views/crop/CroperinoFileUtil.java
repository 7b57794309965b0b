package com.quarirex.android.views.crop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of Croperino: the folder of the {@link CroperinoConfig} under the app's own pictures
 * storage, the picture file in it, and the copy of a picture picked from the gallery.
 */
public class CroperinoFileUtil {

    /** Request code of the storage permission request (the caller's onRequestPermissionsResult). */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static final String TAG = "CroperinoFileUtil";
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static File directory;

    private CroperinoFileUtil() {
    }

    /** Makes the config's folder; call before taking or picking a picture. */
    public static void setupDirectory(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        directory = new File(base, CroperinoConfig.getDirectory());
        if (!directory.exists() && !directory.mkdirs()) {
            Log.w(TAG, "Could not create " + directory);
        }
    }

    /**
     * True when the storage permissions are granted (always from Android 10, where the app's own
     * storage needs none); otherwise asks for them with {@link #REQUEST_EXTERNAL_STORAGE} and
     * returns false.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        for (String permission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * The picture file of the current config (in the config's raw folder if setupDirectory has not
     * run in this process).
     */
    public static File getTempFile() {
        File dir = directory;
        if (dir == null) {
            Log.w(TAG, "setupDirectory has not run; using the raw directory");
            dir = new File(CroperinoConfig.getRawDirectory());
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "Could not create " + dir);
        }
        return new File(dir, CroperinoConfig.getImageName());
    }

    /** Copies the picture picked in the gallery (the result intent's data) to {@link #getTempFile()}. */
    public static void newGalleryFile(Intent data, Context context) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            Log.w(TAG, "No picture in the gallery result");
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                Log.w(TAG, "Could not open " + uri);
                return;
            }
            out = new FileOutputStream(getTempFile());
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "Could not copy the picked picture", e);
            closeQuietly(out);
            out = null;
            File temp = getTempFile();
            if (temp.exists() && !temp.delete()) {
                Log.w(TAG, "Could not delete " + temp);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
