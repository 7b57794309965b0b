/*
 * Keeps one shared set of ExoPlayer download objects for the whole process: a database provider, a
 * download directory, a cache that never evicts, and an HTTP factory that carries the current
 * request headers. setHeader stores new headers and marks the HTTP factory as out of date, so the
 * next getHttpDataSourceFactory call rebuilds it. The download manager and tracker are rebuilt on
 * every request, so they pick up those headers. Playback factories read from the same cache
 * without writing to it and go to the network when the cache has no copy.
 */
package com.quarirex.android.offlineDownloads;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.quarirex.android.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds only static members; the private constructor stops it being instantiated, and every
 * stateful getter is synchronized on the class.
 */
public final class ExoplayerUtil {

  public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

  private static final String TAG = "DemoUtil";
  private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

  private static DataSource.Factory dataSourceFactory;
  private static HttpDataSource.Factory httpDataSourceFactory;
  private static DatabaseProvider databaseProvider;
  private static File downloadDirectory;
  private static Cache downloadCache;
  private static DownloadManager downloadManager;
  private static DownloadTracker downloadTracker;
  private static DownloadNotificationHelper downloadNotificationHelper;

  private static final String DOWNLOAD_ACTION_FILE = "actions";
  private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
  /**
   * Set to false by setHeader and to true once httpDataSourceFactory has been rebuilt with the
   * current downloadHeader, so it means the factory is up to date rather than that headers are
   * new.
   */
  private static boolean isNewHeader = false;
  /**
   * Null until setHeader is first called; until then the HTTP factory sends no extra request
   * properties.
   */
  private static HashMap<String, String> downloadHeader;

  public static boolean useExtensionRenderers() {
    return false;
  }

  public static RenderersFactory buildRenderersFactory(
      Context context, boolean preferExtensionRenderer) {
    // useExtensionRenderers always returns false, so the mode is always
    // EXTENSION_RENDERER_MODE_OFF; passing preferExtensionRenderer as true still yields OFF.
    @DefaultRenderersFactory.ExtensionRendererMode
    int extensionRendererMode =
        useExtensionRenderers()
            ? (preferExtensionRenderer
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
    return new DefaultRenderersFactory(context.getApplicationContext())
        .setExtensionRendererMode(extensionRendererMode);
  }

  /** Rebuilds the HTTP factory with the current download headers after they have been changed. */
  public static synchronized HttpDataSource.Factory getHttpDataSourceFactory(Context context) {
    // The factory is rebuilt on the first call and after every setHeader; otherwise the cached one
    // is returned. For example, setHeader clears the flag, the next call builds a factory with
    // jct, pxe and st set, and later calls reuse it.
    if (!isNewHeader || httpDataSourceFactory == null) {
      LogUtils.LOGD("DownloaderCreation", "getHttpDataSourceFactory called");
      context = context.getApplicationContext();
      httpDataSourceFactory = new DefaultHttpDataSourceFactory("com.quarirex.android", null);
      if (downloadHeader!=null)
      {
        for (Map.Entry<String,String> entry : downloadHeader.entrySet()) {
          System.out.println(entry.getKey());
          // Each header becomes a default request property, sent with every request made by
          // sources from this factory.
          httpDataSourceFactory.getDefaultRequestProperties().set(entry.getKey(),entry.getValue());
          LogUtils.LOGD("DownloaderCreation StringHeader",entry.getKey());
        }
      }

      isNewHeader = true;
    }
    return httpDataSourceFactory;
  }

  /** Returns a {@link DataSource.Factory}. */
  public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
    Context context1 = context.getApplicationContext();
    // A new factory is built on every call, but it wraps the shared cache and HTTP factory, so
    // every instance reads the same downloaded data.
    dataSourceFactory =
            buildReadOnlyCacheDataSource(
                    new DefaultDataSourceFactory(context1, getHttpDataSourceFactory(context1)),
                    getDownloadCache(context1));
    return dataSourceFactory;
  }

  public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(
      Context context) {
    if (downloadNotificationHelper == null) {
      downloadNotificationHelper =
          new DownloadNotificationHelper(context, /* channelId= */ DOWNLOAD_NOTIFICATION_CHANNEL_ID);
    }
    return downloadNotificationHelper;
  }

  public static synchronized DownloadManager getDownloadManager(Context context) {
    LogUtils.LOGD("DownloaderCreation", "DownloadManager called");
    // Each call replaces the manager and tracker with new instances, so headers set through
    // setHeader apply to the returned manager.
    ensureDownloadManagerInitialized(context);
    return downloadManager;
  }

  public static synchronized DownloadTracker getDownloadTracker(Context context) {
    LogUtils.LOGD("DownloaderCreation", "getDownloadTracker called");
    ensureDownloadManagerInitialized(context);
    return downloadTracker;
  }

  private static synchronized Cache getDownloadCache(Context context) {
    // SimpleCache allows only one instance per folder, so a single shared cache is kept; with
    // NoOpCacheEvictor, content stays until it is removed explicitly.
    if (downloadCache == null) {
      File downloadContentDirectory =
          new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
      downloadCache =
          new SimpleCache(
              downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
    }
    return downloadCache;
  }

  /** A player of the app's videos, reading through the download cache, with audio focus. */
  public static SimpleExoPlayer buildPlayer(Context context) {
    SimpleExoPlayer player =
        new SimpleExoPlayer.Builder(context, buildRenderersFactory(context, false))
            .setMediaSourceFactory(new DefaultMediaSourceFactory(getDataSourceFactory(context)))
            .build();
    player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
    return player;
  }

  /** A video's item; for a downloaded one, swapped for the download's request when the cache holds it. */
  public static MediaItem buildMediaItem(Context context, String url, String title, boolean downloaded) {
    Uri uri = Uri.parse(url);
    MediaItem media =
        new MediaItem.Builder()
            .setUri(uri)
            .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
            .setMimeType(Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null)))
            .build();
    DownloadRequest downloadRequest =
        downloaded ? getDownloadTracker(context).getDownloadRequest(uri) : null;
    if (downloadRequest == null) {
      return media;
    }
    return media
        .buildUpon()
        .setMediaId(downloadRequest.id)
        .setUri(downloadRequest.uri)
        .setCustomCacheKey(downloadRequest.customCacheKey)
        .setMimeType(downloadRequest.mimeType)
        .setStreamKeys(downloadRequest.streamKeys)
        .setDrmKeySetId(downloadRequest.keySetId)
        .build();
  }

  public static void setHeader(HashMap<String, String> downloadHeaders) {
    // The entries are copied into a new map, so later edits to the caller's map do not change the
    // stored headers. Clearing isNewHeader forces the HTTP factory to be rebuilt on its next
    // request.
    downloadHeader = new HashMap<>();
    isNewHeader = false;
    if (downloadHeader.size()==0)
      downloadHeader.putAll(downloadHeaders);
    else {
      downloadHeader.clear();
      downloadHeader.putAll(downloadHeaders);
    }
    LogUtils.LOGD("DownloaderCreation","setHeaders +"+downloadHeader.keySet().toString());
  }

  private static synchronized void ensureDownloadManagerInitialized(Context context) {
    LogUtils.LOGD("Downloader player","called");
    // Older action files are merged into the database-backed index before the manager reads it;
    // entries from the tracker's file are added as already completed.
    DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider(context));
    upgradeActionFile(context, DOWNLOAD_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ false);
    upgradeActionFile(context, DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ true);
    // A new pool of six threads is created on every initialisation.
    ExecutorService executor = Executors.newFixedThreadPool(6);
    downloadManager =
        new DownloadManager(
            context,
            getDatabaseProvider(context),
            getDownloadCache(context),
                getHttpDataSourceFactory(context),
            executor);
    // Only one download runs at a time; any others wait in the queue.
    downloadManager.setMaxParallelDownloads(1);
    // The tracker gets the same header-bearing factory and this manager, so both see the same
    // downloads.
    downloadTracker =
        new DownloadTracker(
            context,
                getHttpDataSourceFactory(context),
            downloadManager);
  }

  private static synchronized void upgradeActionFile(
      Context context,
      String fileName,
      DefaultDownloadIndex downloadIndex,
      boolean addNewDownloadsAsCompleted) {
    try {
      // The file is deleted after a successful migration and, because deleteOnFailure is true,
      // after a failed one as well. An IOException is only logged, so initialisation carries on.
      ActionFileUpgradeUtil.upgradeAndDelete(
          new File(getDownloadDirectory(context), fileName),
          /* downloadIdProvider= */ null,
          downloadIndex,
          /* deleteOnFailure= */ true,
          addNewDownloadsAsCompleted);
    } catch (IOException e) {
      Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
    }
  }

  private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
    if (databaseProvider == null) {
      databaseProvider = new ExoDatabaseProvider(context);
    }
    return databaseProvider;
  }

  private static synchronized File getDownloadDirectory(Context context) {
    if (downloadDirectory == null) {
      // App-specific external storage is preferred. It can be null when that storage is
      // unavailable, and then internal file storage is used instead. Whichever is chosen stays
      // fixed for the life of the process.
      downloadDirectory = context.getExternalFilesDir(null);
      if (downloadDirectory == null) {
        downloadDirectory = context.getFilesDir();
      }
    }
    return downloadDirectory;
  }

  private static CacheDataSource.Factory buildReadOnlyCacheDataSource(
      DataSource.Factory upstreamFactory, Cache cache) {
    // A null write sink means data fetched from upstream is never stored in the cache.
    // FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to the upstream source.
    return new CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(upstreamFactory)
        .setCacheWriteDataSinkFactory(null)
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
  }

  private ExoplayerUtil() {}
}
