/*
 * Drives downloads for one media item from UI code. It builds a MediaItem from a title and URL,
 * fetches a CDN token over the network, and stores the token's three values as download headers in
 * ExoplayerUtil. It then starts the download service and toggles the download through the shared
 * DownloadTracker. mediaItem and mDownloadTracker are per-instance state; callers must set them,
 * through setDownloadTrackerAndMediaItem or the token flow, before calling the status, remove or
 * resume methods. Pause, resume and remove first make sure the download service is running, and
 * start it in the foreground when a background start is refused.
 */
package com.quarirex.android.offlineDownloads;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.quarirex.android.R;
import com.quarirex.android.models.JioCdnTokenResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineUtils {

    /**
     * Set only by createPlaylist and null until it runs; every download operation here acts on
     * this item.
     */
    MediaItem mediaItem;
    private Context mContext;
    /**
     * Null until a method that fetches it from ExoplayerUtil runs. isDownloadFailed,
     * isDownloadStopped, removeDownload and resumeDownload use it without fetching it first.
     */
    private DownloadTracker mDownloadTracker;
    /**
     * Reused for every token response and cleared before it is refilled; ExoplayerUtil.setHeader
     * keeps its own copy.
     */
    private HashMap<String,String> headers=new HashMap<>();
    private String TAG="OfflineUtilsT";
    public OfflineUtils(Context context)
    {
        mContext=context;
    }

    public void onDownloadButtonClicked(DownloadTracker mDownloadTracker) {
        // Goes ahead unless the item is both supported and already downloaded. An https item that
        // is not yet downloaded reaches toggleDownload, while an unsupported item shows a toast
        // whether or not it is downloaded.
        if (!(getDownloadUnsupportedStringId(mediaItem) == 0 && mDownloadTracker.isDownloaded(mediaItem))) {
            LogUtils.LOGD("Downloader", "if nor downloaded");
            if (getDownloadUnsupportedStringId(mediaItem) != 0) {
                Toast.makeText(mContext, getDownloadUnsupportedStringId(mediaItem), Toast.LENGTH_LONG)
                        .show();
            } else {
                RenderersFactory renderersFactory =
                        ExoplayerUtil.buildRenderersFactory(mContext, /* preferExtensionRenderer= */ false);
                mDownloadTracker.toggleDownload(mediaItem, renderersFactory);
            }
        }
    }

    /** Returns the message id explaining why the item can't be downloaded, or 0 if it can. */
    private @StringRes
    int getDownloadUnsupportedStringId(MediaItem mediaItem) {
        // checkNotNull throws if the item has no playback properties; an item built by
        // createPlaylist always has a URI, so it has them.
        MediaItem.PlaybackProperties playbackProperties =
                Assertions.checkNotNull(mediaItem.playbackProperties);
        if (playbackProperties.adsConfiguration != null) {
            return R.string.download_ads_unsupported;
        }
        String scheme = playbackProperties.uri.getScheme();
        if (!("http".equals(scheme) || "https".equals(scheme))) {
            return R.string.download_scheme_unsupported;
        }
        return 0;
    }

    public void createPlaylist(String title,String url) {
        Uri uri = Uri.parse(url);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        // The content type is inferred from the URI path. A path ending in .m3u8 gives HLS and the
        // HLS MIME type, while a plain progressive URL gives no adaptive MIME type, so none is
        // set.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null));
        mediaItemBuilder
                .setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .setMimeType(mimeType);
        mediaItem=mediaItemBuilder.build();
    }

    public void setDownloadTrackerAndMediaItem(String title,String url)
    {
        // The tracker is fetched before the item is built, so isDownloadFailed and
        // isDownloadStopped can be called straight afterwards.
        mDownloadTracker=ExoplayerUtil.getDownloadTracker(mContext);
        createPlaylist(title,url);
    }

    public boolean isDownloadFailed()
    {
        return mDownloadTracker.isDownloadFailed(mediaItem);
    }
    public boolean isDownloadStopped()
    {
        return mDownloadTracker.isDownloadStopped(mediaItem);
    }
    /**
     * Starts a full download with no listener; failures pass silently apart from the offline
     * toast.
     */
    public void downloadContentUsingJioToken(String title,String downloadURL) {
        downloadContentUsingJioToken(title,downloadURL,false,null);
    }

    /**
     * When onlyRefreshHeader is true, only the headers are refreshed and onSuccess is called;
     * otherwise the download starts and onSuccess is not called. onFailure is called when the
     * device is offline, when the token request fails, or when the response is not successful.
     */
    public void downloadContentUsingJioToken(String title,String downloadURL,boolean  onlyRefreshHeader,OnHeaderGetListener onHeaderGetListener) {
        if (Utils.isNetworkAvailable(mContext)) {
            RestCallInterface restApiInterface = RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class);
            Call<JioCdnTokenResp> jioCdnTokenRespCall;
            jioCdnTokenRespCall = restApiInterface.getJctPxeSt();
            // The request runs asynchronously, so this method returns before the headers or the
            // download state change; on Android, Retrofit delivers the callback on the main
            // thread, where the toast in onDownloadButtonClicked can be shown.
            jioCdnTokenRespCall.enqueue(new Callback<JioCdnTokenResp>() {
                @Override
                public void onResponse(Call<JioCdnTokenResp> call, Response<JioCdnTokenResp> response) {
                    if (response.isSuccessful()) {
                        LogUtils.LOGD(TAG,"CDN token received");
                        JioCdnTokenResp.JioCdn jioToken=response.body().getData().getJioCdn();
                        if (headers!=null && headers.size()>0)
                            headers.clear();
                        headers.put("jct",jioToken.getJct());
                        // pxe is turned into text by string concatenation before it is stored.
                        headers.put("pxe",""+jioToken.getPxe());
                        headers.put("st",jioToken.getSt());
                        LogUtils.LOGD("Downloader Headers",headers.keySet().toString());
                        // This must run before getDownloadTracker below: setHeader marks the HTTP
                        // factory as out of date, so the manager and tracker rebuilt there use a
                        // factory that carries the new token.
                        ExoplayerUtil.setHeader(headers);
                        if (onlyRefreshHeader)
                        {
                            if (onHeaderGetListener!=null)
                                onHeaderGetListener.onSuccess();
                        }else {
                            mDownloadTracker = ExoplayerUtil.getDownloadTracker(mContext);
                            // DownloadService.start can throw IllegalStateException when Android
                            // refuses to start a background service; the service is then started
                            // as a foreground service instead.
                            if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
                                try {
                                    LogUtils.LOGD("ExoplayerUtilT", "isMyServiceRunning try");
                                    DownloadService.start(mContext, ExoplayerDownloadService.class);
                                } catch (IllegalStateException e) {
                                    LogUtils.LOGD("ExoplayerUtilT", "isMyServiceRunning catch");
                                    DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
                                }
                            }
                            // The item is rebuilt from the given title and URL, so the toggle acts
                            // on this content and not on an item set earlier.
                            createPlaylist(title,downloadURL);
                            onDownloadButtonClicked(mDownloadTracker);
                        }

                    }else
                    {
                        if (onHeaderGetListener!=null)
                            onHeaderGetListener.onFailure();
                    }
                }

                @Override
                public void onFailure(Call<JioCdnTokenResp> call, Throwable t) {
                    if (onHeaderGetListener!=null)
                        onHeaderGetListener.onFailure();
                }
            });
        }else
        {
            if (onHeaderGetListener!=null)
                onHeaderGetListener.onFailure();
            Toast.makeText(mContext,"No internet connection",Toast.LENGTH_SHORT).show();
        }
    }



    public void removeDownload()
    {
        // The service is started only when the device is online, but the removal request goes to
        // the tracker either way, using the current mediaItem and tracker.
        if (Utils.isNetworkAvailable(mContext)) {
            if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
                try {
                    DownloadService.start(mContext, ExoplayerDownloadService.class);
                } catch (IllegalStateException e) {
                    DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
                }
            }
        }
        mDownloadTracker.removeDownload(mediaItem);
    }
    public void pauseDownload(String title,String uri)
    {
        // Unlike removeDownload and resumeDownload, this method fetches the tracker and rebuilds
        // the item itself, so it needs no earlier setup.
        mDownloadTracker= ExoplayerUtil.getDownloadTracker(mContext);
        if (Utils.isNetworkAvailable(mContext)) {
            if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
                try {
                    DownloadService.start(mContext, ExoplayerDownloadService.class);
                } catch (IllegalStateException e) {
                    DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
                }
            }
        }
        createPlaylist(title,uri);
        mDownloadTracker.pauseDownload(mediaItem);
    }
    public void resumeDownload()
    {
        if (Utils.isNetworkAvailable(mContext)) {
            if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
                try {
                    DownloadService.start(mContext, ExoplayerDownloadService.class);
                } catch (IllegalStateException e) {
                    DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
                }
            }
        }
        mDownloadTracker.resumeDownload(mediaItem);
    }
    public void removeAllDownload()
    {
        // Fetches its own tracker and starts the service without checking the network.
        mDownloadTracker= ExoplayerUtil.getDownloadTracker(mContext);
        if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
            try {
                DownloadService.start(mContext, ExoplayerDownloadService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
            }
        }
        mDownloadTracker.removeAllDownload();
    }
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name; on newer Android versions getRunningServices
        // lists only the caller's own services, which is enough for this check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the result of the token fetch to callers of the four-argument
     * downloadContentUsingJioToken.
     */
    public interface OnHeaderGetListener{
        void onSuccess();
        void onFailure();
    }
}
