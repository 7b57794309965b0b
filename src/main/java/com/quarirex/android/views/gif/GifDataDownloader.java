/*
 * Fetches a URL's body into memory on a background thread and returns it as a byte array, or null
 * for a missing or empty URL, a reply other than 200, an I/O or malformed-URL error, or
 * cancellation. doInBackground opens one HttpURLConnection, copies its stream in 8 KB chunks into
 * a growing buffer, and disconnects in the finally block on every path that opened a connection.
 */
package com.quarirex.android.views.gif;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bytes of a GIF from the URL given to {@code execute(url)}; callers override
 * {@code onPostExecute(byte[])} to hand them to a {@link GifImageView}. The bytes are null when the
 * download fails.
 */
public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {

    private static final String TAG = "GifDataDownloader";
    /**
     * Used for both the connect and each read, so a stalled server ends the task with null after
     * 15 s instead of holding the background thread.
     */
    private static final int TIMEOUT_MS = 15000;

    @Override
    protected byte[] doInBackground(String... params) {
        // Only the first parameter is used; a null or empty string returns null before any network
        // call.
        if (params == null || params.length == 0 || params[0] == null || params[0].isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            // Only 200 passes, so even a 204 or 206 reply is treated as a failed download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "GIF download failed with HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per chunk, so cancel() stops the copy within one buffer of at
                    // most 8192 bytes and the partial data is dropped.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "GIF download failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
