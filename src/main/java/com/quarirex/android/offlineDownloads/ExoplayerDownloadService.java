/*
 * Keeps an ExoPlayer download service in step with the app's own download table and screens. Rows
 * that are not yet completed are loaded into the shared static downloadlist on each start command
 * and again when a download is queued. Later callbacks find the matching row by comparing the
 * download's request URI with the row's stored URL, ignoring case and surrounding whitespace. For
 * each matched row, the code writes a new status through DatabaseHelper and sends a local
 * "DownloadProgress" broadcast carrying videoId, status and, for the "programs" type, programId.
 * The foreground notification also reports the running percentage, and the listener posts a
 * separate notification when a download completes or fails.
 */
package com.quarirex.android.offlineDownloads;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.quarirex.android.ActivityDownloads;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.DownloadVideos;
import com.quarirex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExoplayerDownloadService extends DownloadService {

    /**
     * Job ID handed to PlatformScheduler, so that this service's scheduled job can be told apart
     * from other JobScheduler jobs in the app.
     */
    private static final int JOB_ID = 1;
    /**
     * DownloadService uses this ID for the ongoing progress notification; the terminal-state
     * helper starts its IDs at 2 so they never replace it.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    public DownloadManager downloadManager;
    TerminalStateNotificationHelper terminalStateNotificationHelper;
    /**
     * Static, so it is shared by the service and its inner listener and kept across service
     * instances in the same process; every state handler reads it to map a URI back to app IDs.
     */
    public static ArrayList<DownloadVideos> downloadlist = new ArrayList<>();
    /**
     * Last matched row for a download in progress, set by getForegroundNotification and by the
     * state 2 handler; the completion handler tries it first before scanning the list.
     */
    DownloadVideos currentDownloading;
    public DatabaseHelper db;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate(), and read later by the listener callbacks and by
        // getDatafromdatabase.
        db = DatabaseHelper.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.LOGD("Downloader" , "onstartCommand" + (intent != null ? intent.getType() : null));
        // The list is cleared before it is reloaded, so rows that have since become "Completed"
        // drop out instead of piling up as duplicates.
        try {
            downloadlist.clear();
            getDatafromdatabase();
        }catch(Exception ex){

        }
        // The parent class still handles the intent's download action after the list is rebuilt.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Rebuilds downloadlist from every row that db.getDownloadData("ALL") returns, keeping only
     * rows whose status is not exactly "Completed". Callers clear the list first, since this
     * method only appends.
     */
    private void getDatafromdatabase(){
        ArrayList savedprogview = db.getDownloadData("ALL");

        for (int j = 0; j < savedprogview.size(); j++) {
            DownloadVideos video = new DownloadVideos();

            // The comparison is case-sensitive, so a row holding "completed" in lower case would
            // still be loaded.
            if (!((String) ((HashMap) savedprogview.get(j)).get("status")).equals("Completed")) {

                // Only the "programs" type carries a separate program ID ("id"); every type uses
                // "allId" as its video ID.
                if(((String) ((HashMap) savedprogview.get(j)).get("type")).equalsIgnoreCase("programs")){
                    video.setVideoId((String) ((HashMap) savedprogview.get(j)).get("allId"));
                    video.setProgramID((String) ((HashMap) savedprogview.get(j)).get("id"));
                    LogUtils.LOGD("Downloader" , "getDatafromdatabase proId :" + (String) ((HashMap) savedprogview.get(j)).get("id"));
                }else{
                    video.setVideoId((String) ((HashMap) savedprogview.get(j)).get("allId"));
                }

                // "rPath" becomes the URL that all later callbacks compare against the download
                // request URI.
                video.setVideoUrl((String) ((HashMap) savedprogview.get(j)).get("rPath"));
                video.setType((String) ((HashMap) savedprogview.get(j)).get("type"));
                video.setDownlaodStatus((String) ((HashMap) savedprogview.get(j)).get("status"));
                downloadlist.add(video);
            }

        }
        LogUtils.LOGD("Downloader" , "onDownloadChanged getDatafromdatabase : size: " + downloadlist.size());

    }

    public ExoplayerDownloadService() {
        // Arguments are the foreground notification ID, the library's default refresh interval,
        // the channel ID, the channel name resource, and 0 for no channel description resource.
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                "download_channel",
                R.string.exo_download_notification_channel_name,
                0);
    }

    /**
     * Gets the shared manager from ExoplayerUtil and attaches a new terminal-state listener to it.
     * If this runs again on the same shared manager, another listener is added, and each one
     * reacts to every change.
     */
    @Override
    protected DownloadManager getDownloadManager() {

        LogUtils.LOGD("Downloader" , "getDownloadManager");

        LogUtils.LOGD("ExoplayerUtilT" , "getDownloadManager");
        downloadManager =  ExoplayerUtil.getDownloadManager(
                /* context= */ this);
        // Listener to the DownloadManager for changes in state.


        DownloadNotificationHelper downloadNotificationHelper =
                ExoplayerUtil.getDownloadNotificationHelper(/* context= */ this);
        // The listener's notification IDs start at 2, which keeps them apart from
        // FOREGROUND_NOTIFICATION_ID 1.
        terminalStateNotificationHelper =
                new TerminalStateNotificationHelper(
                        this, downloadNotificationHelper, 2);
        downloadManager.addListener(terminalStateNotificationHelper);
        return downloadManager;
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // PlatformScheduler is built on JobScheduler, which needs API 21; returning null below
        // that means no scheduler is used to resume downloads when requirements are met.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, JOB_ID) : null;
    }

    /**
     * Builds the progress notification from the downloads the library passes in, and broadcasts
     * the progress of a running download to the app's screens as a side effect.
     */
    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {

        LogUtils.LOGD("Downloader" , "onDownloadChanged progress : downloads size: " +downloads.size());
        LogUtils.LOGD("Downloader" , "onDownloadChanged progress : downloadlist size: " + downloadlist.size());

        if (downloads.size() > 0) {
            Download d = null;
            for (int i = 0; i < downloads.size(); i++) {
                // State 2 is Download.STATE_DOWNLOADING. d keeps the latest downloading entry seen
                // so far, so once one is found, the URL match below runs again on each later pass
                // of the outer loop.
                if (downloads.get(i).state == 2) {
                    d = downloads.get(i);

                }
                if (d != null ) {
                    for (int j = 0; j < downloadlist.size(); j++) {
                        LogUtils.LOGD("Downloader" , "onDownloadChanged progress uri:" +d.request.uri);
                           LogUtils.LOGD("Downloader" , "onDownloadChanged progress getVideoUrl:" +downloadlist.get(j).getVideoUrl());
                        // URLs match after both are trimmed and compared case-insensitively; for
                        // example, a stored URL with a trailing space or different letter case
                        // still matches.
                        if ((d.request.uri.toString().trim()).equalsIgnoreCase(downloadlist.get(j).getVideoUrl().trim())) {
                            currentDownloading = downloadlist.get(j);
                            String videoId = "";
                            String progId = "";
                            videoId = currentDownloading.getVideoId();
                            String type = currentDownloading.getType();
                            Intent updateIntent = new Intent("DownloadProgress");
                            LogUtils.LOGD("Downloader" , "onDownloadChanged progress within" + d.getPercentDownloaded());
                            LogUtils.LOGD("Downloader" , "onDownloadChanged progress within" + currentDownloading.getVideoUrl());
                            updateIntent.putExtra("status", "running");
                            // The cast truncates, so 42.9 percent is sent as "42"; before progress
                            // is known the library reports -1, which is sent as "-1".
                            updateIntent.putExtra("progress", "" + (int) (d.getPercentDownloaded()));
                            updateIntent.putExtra("videoId", "" + videoId);
                            // Only the "programs" type adds a programId extra; receivers must
                            // treat it as absent for other types.
                            if (type.equals("programs")) {
                                progId = currentDownloading.getProgramID();
                                updateIntent.putExtra("programId", "" + progId);
                            }
                            updateIntent.putExtra("strType", "" + type);
                            // A local broadcast stays inside this app's process and reaches only
                            // receivers registered with LocalBroadcastManager for the
                            // "DownloadProgress" action.
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);


                        }
                    }
                }
            }
        }


        return ExoplayerUtil.getDownloadNotificationHelper(ExoplayerDownloadService.this)
                .buildProgressNotification(this, R.drawable.ic_download, null, null, downloads);
    }

    /**
     * Turns DownloadManager state changes into database status updates, in-app broadcasts and, for
     * completion or failure, user notifications. It is an inner class so it can use db,
     * downloadlist and currentDownloading directly.
     */
    private class TerminalStateNotificationHelper implements DownloadManager.Listener {

        private final Context context;
        private final DownloadNotificationHelper notificationHelper;

        /**
         * Goes up by one with each posted notification, so each completion or failure notice gets
         * its own ID and does not replace an earlier one.
         */
        private int nextNotificationId;

        public TerminalStateNotificationHelper(
                Context context, DownloadNotificationHelper notificationHelper, int firstNotificationId) {
            // Keeps the application context instead of the service, so the helper does not hold
            // the service after it is destroyed.
            this.context = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            Intent intent = new Intent(context, ActivityDownloads.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping a terminal notification opens ActivityDownloads. FLAG_ACTIVITY_CLEAR_TOP
            // brings an existing instance to the front instead of stacking a new one, and
            // FLAG_ONE_SHOT lets the pending intent be used once.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Notification notification;

            LogUtils.LOGD("Downloader" , "onDownloadChanged : state: " +download.state);
            LogUtils.LOGD("Downloader" , "onDownloadChanged : state: " + download.request.uri);
            LogUtils.LOGD("Downloader" , "onDownloadChanged : size: " + downloadlist.size());
            // State 0 is Download.STATE_QUEUED. The list is reloaded here so that a download added
            // since the last start command can be matched.
            if (download.state == 0) {

                downloadlist.clear();
                getDatafromdatabase();
                for (int i = 0; i < downloadlist.size(); i++) {
                    String programId = "";
                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_QUEUED uri:" +download.request.uri);
                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_QUEUED getVideoUrl:" +downloadlist.get(i).getVideoUrl());
                    if ((download.request.uri.toString().trim()).equalsIgnoreCase(downloadlist.get(i).getVideoUrl().trim())) {
                        DownloadVideos currDownload = downloadlist.get(i);
                        String videoId = currDownload.getVideoId();
                        if (downloadlist.get(i).getType().equalsIgnoreCase("programs")) {
                            programId = downloadlist.get(i).getProgramID();
                        }
                        String type = currDownload.getType();
                        if (type.equals("programs")) {
                            // Only this branch passes a real program ID; "yoga" and "exercise"
                            // rows are keyed by video ID with an empty program ID. Any other type
                            // gets no update.
                            db.updateProgramStatus(programId, videoId, "queue", "programs");
                        } else if (type.equals("yoga")) {
                            db.updateProgramStatus("", videoId, "queue", "yoga");
                        } else if (type.equals("exercise")) {
                            db.updateProgramStatus("", videoId, "queue", "exercise");
                        }
                    }
                }
            } else if (download.state == 2) {
                for (int i = 0; i < downloadlist.size(); i++) {
                    String progId ="";
                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_DOWNLOADING uri:" +download.request.uri);
                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_DOWNLOADING getVideoUrl:" +downloadlist.get(i).getVideoUrl());

                    if ((download.request.uri.toString().trim()).equalsIgnoreCase(downloadlist.get(i).getVideoUrl().trim())) {
                        LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_DOWNLOADING for if uri:" +download.request.uri);
                        currentDownloading = downloadlist.get(i);
                        String  videoId = currentDownloading.getVideoId();
                        if (downloadlist.get(i).getType().equalsIgnoreCase("programs")) {
                            progId = downloadlist.get(i).getProgramID();
                        }
                        String type = currentDownloading.getType();
                        if (type.equals("programs")) {
                            db.updateProgramStatus(progId, videoId, "running", "programs");
                        } else if (type.equals("yoga")) {
                            db.updateProgramStatus("", videoId, "running", "yoga");
                        } else if (type.equals("exercise")) {
                            db.updateProgramStatus("", videoId, "running", "exercise");
                        }

                        Intent updateIntent = new Intent("DownloadProgress");
                        updateIntent.putExtra("status", "Complete");
                        updateIntent.putExtra("videoId", "" + videoId);
                        if (downloadlist.get(i).getType().equalsIgnoreCase("programs")) {
                            progId = downloadlist.get(i).getProgramID();
                        }
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);
                    }
                }
            }

            // Second chain, separate from the one above: state 3 is STATE_COMPLETED and state 4 is
            // STATE_FAILED, and only these two reach the notification at the end. Every other
            // state, including 0 and 2, returns early.
            if (download.state == 3) {

                String programId="";
                String videoId = "";
                String type ="";
                // Fast path: if the cached currentDownloading URL matches, it supplies the IDs
                // without a scan. Otherwise the list is searched, and the last matching row wins.
                if (currentDownloading != null && (download.request.uri.toString().trim()).equalsIgnoreCase(currentDownloading.getVideoUrl().trim())) {
                    LogUtils.LOGD("Downloader" , "url downloaded:" + currentDownloading.getVideoUrl());
                    videoId = currentDownloading.getVideoId();
                    if (currentDownloading.getType().equals("programs"))
                    {
                        programId = currentDownloading.getProgramID();
                    }

                    type = currentDownloading.getType();

                } else {
                    for (int j = 0; j < downloadlist.size(); j++) {
                        LogUtils.LOGD("Downloader" , "url downloaded STATE_COMPLETED uri:" +download.request.uri);
                        LogUtils.LOGD("Downloader" , "url downloaded STATE_COMPLETED getVideoUrl:" +downloadlist.get(j).getVideoUrl());
                        if ((download.request.uri.toString().trim()).equalsIgnoreCase(downloadlist.get(j).getVideoUrl().trim())) {
                            videoId = downloadlist.get(j).getVideoId();
                            if (downloadlist.get(j).getType().equalsIgnoreCase("programs")) {
                                programId = downloadlist.get(j).getProgramID();
                            }
                            type = downloadlist.get(j).getType();
                        }
                    }
                }


                // If no row matched, type stays "" and no table update is made, but the broadcast
                // below is still sent with an empty videoId.
                if (type.equals("programs")) {
                    db.updateProgramStatus(programId, videoId, "Completed", "programs");
                    // Writes "no" for the expiry field of the completed row, alongside the
                    // "Completed" status.
                    db.updateExpieryStatus(programId, videoId, "no", "programs");
                } else if (type.equals("yoga")) {
                    db.updateProgramStatus("", videoId, "Completed", "yoga");
                    db.updateExpieryStatus("", videoId, "no", "yoga");
                } else if (type.equals("exercise")) {
                    db.updateProgramStatus("", videoId, "Completed", "exercise");
                    db.updateExpieryStatus("", videoId, "no", "exercise");
                }

                Intent updateIntent = new Intent("DownloadProgress");
                updateIntent.putExtra("status", "Complete");
                updateIntent.putExtra("videoId", "" + videoId);
                if (type.equals("programs")) {
                    updateIntent.putExtra("programId", "" + programId);
                }
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);
                notification =
                        notificationHelper.buildDownloadCompletedNotification(
                                context,
                                R.drawable.ic_main_white,
                                pendingIntent,
                                Util.fromUtf8Bytes(download.request.data));
            } else if (download.state == 4) {

                // A failed download resets matching rows to "pending" in the table and sends a
                // broadcast for each of them.
                for (int i = 0; i < downloadlist.size(); i++) {
                    String type = "";
                    String programId = "";
                    String videoId = "";

                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_FAILED uri:" +download.request.uri);
                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_FAILED reason:" +download.failureReason);
                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_FAILED getVideoUrl:" +downloadlist.get(i).getVideoUrl());
                    if ((download.request.uri.toString().trim()).equalsIgnoreCase(downloadlist.get(i).getVideoUrl().trim())) {
                        DownloadVideos currDownload = downloadlist.get(i);
                        videoId = currDownload.getVideoId();
                        if (downloadlist.get(i).getType().equalsIgnoreCase("programs")) {
                            programId = downloadlist.get(i).getProgramID();


                        }
                        type = currDownload.getType();
                        if (type.equals("programs")) {
                            LogUtils.LOGD("Downloader" , "updateProgramStatus STATE_FAILED");
                            db.updateProgramStatus(programId, videoId, "pending", "programs");
                        } else if (type.equals("yoga")) {
                            db.updateProgramStatus("", videoId, "pending", "yoga");
                        } else if (type.equals("exercise")) {
                            db.updateProgramStatus("", videoId, "pending", "exercise");
                        }
                        Intent updateIntent = new Intent("DownloadProgress");
                        updateIntent.putExtra("status", "Complete");
                        updateIntent.putExtra("videoId", "" + videoId);
                        if (type.equals("programs")) {
                            updateIntent.putExtra("programId", "" + programId);
                        }
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);

                    }
                }

                // The failure notification is built even when no row in downloadlist matched the
                // URI.
                notification =
                        notificationHelper.buildDownloadFailedNotification(
                                context,
                                R.drawable.ic_main_white,
                                pendingIntent,
                                Util.fromUtf8Bytes(download.request.data));

            }  else if (download.state == 5) {

                for (int i = 0; i < downloadlist.size(); i++) {

                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_REMOVING uri:" +download.request.uri);
                    LogUtils.LOGD("Downloader" , "onDownloadChanged STATE_REMOVING getVideoUrl:" +downloadlist.get(i).getVideoUrl());
                    if ((download.request.uri.toString().trim()).equalsIgnoreCase(downloadlist.get(i).getVideoUrl().trim())) {
                        String videoId = downloadlist.get(i).getVideoId();
                        Intent updateIntent = new Intent("DownloadProgress");
                        updateIntent.putExtra("status", "Complete");
                        updateIntent.putExtra("videoId", "" + videoId);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);
                    }
                }
                return;
            }else {
                return;
            }
            // Reached only from the completed and failed branches, the only ones that assign
            // notification; the ID is used, then advanced for the next notice.
            NotificationUtil.setNotification(context, nextNotificationId++, notification);
        }
    }
}
