/*
 * Answers whether a media item is downloaded, failed or paused through synchronous index lookups,
 * and changes downloads by sending commands to the download service. Those commands take effect
 * later, so a query made right after one may still see the old state. Adding a download takes two
 * steps: a DownloadHelper is first prepared asynchronously, and then the request it builds is
 * sent.
 */
package com.quarirex.android.offlineDownloads;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.quarirex.android.util.LogUtils;

import java.io.IOException;

/**
 * The state of the app's video downloads and the actions on them. A download's id is its URI, and
 * the state is read from the download manager's index each time, so every tracker that
 * {@link ExoplayerUtil} builds sees the same downloads. The actions go to {@link ExoplayerDownloadService}.
 */
public class DownloadTracker {

    /** The stop reason of a download that the user paused. */
    public static final int STOP_REASON_PAUSED = 1;

    private static final String TAG = "DownloadTracker";

    private final Context context;
    private final HttpDataSource.Factory httpDataSourceFactory;
    private final DownloadIndex downloadIndex;

    public DownloadTracker(Context context, HttpDataSource.Factory httpDataSourceFactory,
                           DownloadManager downloadManager) {
        // Only the application context is kept, so the tracker holds no Activity and can still
        // start the service and show a toast when a prepare callback fires later.
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.downloadIndex = downloadManager.getDownloadIndex();
    }

    /** The request of a download that exists and has not failed, for playing it from the cache; else null. */
    @Nullable
    public DownloadRequest getDownloadRequest(Uri uri) {
        Download download = getDownload(uri);
        // Any state except failed counts here, so queued, running, stopped and completed downloads
        // all return a request.
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    public boolean isDownloaded(MediaItem mediaItem) {
        Download download = getDownload(uriOf(mediaItem));
        // This uses the same test as getDownloadRequest, so a paused or half-finished download
        // counts as downloaded.
        return download != null && download.state != Download.STATE_FAILED;
    }

    public boolean isDownloadFailed(MediaItem mediaItem) {
        Download download = getDownload(uriOf(mediaItem));
        return download != null && download.state == Download.STATE_FAILED;
    }

    public boolean isDownloadStopped(MediaItem mediaItem) {
        Download download = getDownload(uriOf(mediaItem));
        // pauseDownload gives a non-zero stop reason, which moves an unfinished download into this
        // state.
        return download != null && download.state == Download.STATE_STOPPED;
    }

    /** Removes the item's download when there is one; otherwise (or after a failure) downloads it. */
    public void toggleDownload(final MediaItem mediaItem, RenderersFactory renderersFactory) {
        // Because isDownloaded is true for every non-failed state, toggling an item that is still
        // downloading or paused removes it instead of starting it again.
        if (isDownloaded(mediaItem)) {
            removeDownload(mediaItem);
            return;
        }
        final DownloadHelper helper =
                DownloadHelper.forMediaItem(context, mediaItem, renderersFactory, httpDataSourceFactory);
        // Preparation runs asynchronously, and the request is built and sent only in onPrepared,
        // so nothing is queued if preparing fails.
        helper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(DownloadHelper prepared) {
                CharSequence title = mediaItem.mediaMetadata.title;
                // The id is the URI string, the same key getDownload looks up. The title is stored
                // as UTF-8 custom data, and a null title becomes an empty byte array.
                DownloadRequest request = prepared.getDownloadRequest(idOf(mediaItem),
                        Util.getUtf8Bytes(title == null ? "" : title.toString()));
                DownloadService.sendAddDownload(context, ExoplayerDownloadService.class, request, false);
                // The helper is released on both the success and the error path once it is no
                // longer needed.
                prepared.release();
            }

            @Override
            public void onPrepareError(DownloadHelper failed, IOException e) {
                // On failure the user sees a toast, and no download is added.
                LogUtils.LOGE(TAG, "cannot prepare download: " + e.getMessage());
                Toast.makeText(context, "Unable to start the download", Toast.LENGTH_LONG).show();
                failed.release();
            }
        });
    }

    public void removeDownload(MediaItem mediaItem) {
        DownloadService.sendRemoveDownload(context, ExoplayerDownloadService.class, idOf(mediaItem), false);
    }

    public void pauseDownload(MediaItem mediaItem) {
        // Stop reason 1 moves a queued or running download to the stopped state.
        DownloadService.sendSetStopReason(context, ExoplayerDownloadService.class, idOf(mediaItem),
                STOP_REASON_PAUSED, false);
    }

    public void resumeDownload(MediaItem mediaItem) {
        // STOP_REASON_NONE clears the pause, and the manager puts a stopped download back in the
        // queue.
        DownloadService.sendSetStopReason(context, ExoplayerDownloadService.class, idOf(mediaItem),
                Download.STOP_REASON_NONE, false);
    }

    public void removeAllDownload() {
        // This removes every download in the service's index, not only the items the caller shows.
        DownloadService.sendRemoveAllDownloads(context, ExoplayerDownloadService.class, false);
    }

    @Nullable
    private Download getDownload(Uri uri) {
        try {
            return downloadIndex.getDownload(uri.toString());
        } catch (IOException e) {
            // A failed index read is logged and treated as no download, so the queries report
            // false and toggleDownload would start a fresh download.
            LogUtils.LOGE(TAG, "cannot read the download index: " + e.getMessage());
            return null;
        }
    }

    private static Uri uriOf(MediaItem mediaItem) {
        // Assertions.checkNotNull rejects an item without playback properties, so every public
        // method here needs a MediaItem built with a URI; two items with the same URI share one
        // download.
        return Assertions.checkNotNull(mediaItem.playbackProperties).uri;
    }

    private static String idOf(MediaItem mediaItem) {
        return uriOf(mediaItem).toString();
    }
}
