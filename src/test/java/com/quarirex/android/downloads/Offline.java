package com.quarirex.android.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.quarirex.android.*;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.offlineDownloads.ExoplayerDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/** A signed-in user's way to the content, and the download service run as the system runs a started service. */
final class Offline {
    private Offline() {
    }

    private static ServiceController<ExoplayerDownloadService> service;
    private static int startId;

    /** Splash, preview and plans prompt to home; then signed in by mobile number from the home's user icon. */
    static ActivityHome signedInHome(String number) throws Exception {
        // a device reports its network as validated, which the download manager requires before it fetches
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ActivityHome home = AppRun.home();
        AppRun.tap(home, R.id.imgUser);
        AppRun.tap(AppRun.follow(ActivityMyAccountWL.class), R.id.tvLogin);
        AppRun.signIn(AppRun.open(ActivityLogin.class), number);
        AppRun.next(ActivitySubscriptionPlans.class); // unpaid: the plans, which the user leaves
        return home;
    }

    /**
     * Runs the download service on the app's start requests (DownloadService.start, sendAddDownload, …) as the
     * system would, until the app's download table shows the row of the given id and type as "Completed".
     */
    static HashMap<String, String> downloaded(String type, String idKey, String id) throws InterruptedException {
        HashMap<String, String>[] row = new HashMap[1];
        AppRun.await(() -> {
            runStartedServices();
            row[0] = row(type, idKey, id);
            return row[0] != null && "Completed".equals(row[0].get("status"));
        });
        if (row[0] == null || !"Completed".equals(row[0].get("status"))) throw new AssertionError("not downloaded: " + row[0]);
        return row[0];
    }

    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!ExoplayerDownloadService.class.getName().equals(intent.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(ExoplayerDownloadService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The app's stored download of the given type whose id key holds the id, or null. */
    static HashMap<String, String> row(String type, String idKey, String id) {
        for (HashMap<String, String> r : DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDownloadData(type)) {
            if (id.equals(r.get(idKey))) return r;
        }
        return null;
    }

    /** ExoPlayer's stored download of the URI (its download index), or null. */
    static Download exoDownload(String uri) {
        try {
            return new DefaultDownloadIndex(new ExoDatabaseProvider(RuntimeEnvironment.getApplication())).getDownload(uri);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The length of the media file that the stand-in serves at the URI. */
    static long mediaLength(String uri) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
        try {
            return c.getContentLengthLong();
        } finally {
            c.disconnect();
        }
    }

}
