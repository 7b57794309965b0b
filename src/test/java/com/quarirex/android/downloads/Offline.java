package com.quarirex.android.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.quarirex.android.*;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.offlineDownloads.ExoplayerDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A signed-in user's way to the content, and the download service run as the system runs a started service. */
final class Offline {
    private Offline() {
    }

    private static ServiceController<ExoplayerDownloadService> service;
    private static int startId;

    /** Splash, preview and plans prompt to home; then signed in by mobile number from the home's user icon. */
    static ActivityHome signedInHome(String number) throws Exception {
        AppRun.startApi();
        AppRun.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")}; // a device reports the signing certificate that ActivityLogin reads
        // and its network as validated, which the download manager requires before it fetches
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppRun.follow(ActivityAppPreview.class).findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = AppRun.follow(ActivitySubscriptionPrompt.class);
        tap(prompt, R.id.tvSkip); // the one-time mobile number dialog
        tap(prompt, R.id.tvSkip);
        ActivityHome home = AppRun.follow(ActivityHome.class);
        tap(home, R.id.imgUser);
        tap(AppRun.follow(ActivityMyAccountWL.class), R.id.tvLogin);
        ActivityController<ActivityLogin> login = open(ActivityLogin.class);
        tap(login.get(), R.id.tvMobileLogin);
        ActivityMobileLogin mobile = AppRun.follow(ActivityMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.editTextMobileNumber)).setText(number);
        tap(mobile, R.id.buttonSendOTP);
        ActivityMobileNumberVerification verify = AppRun.follow(ActivityMobileNumberVerification.class);
        String code = AppRun.api.lastCodeSentTo("+91" + number);
        int[] boxes = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        tap(verify, R.id.tvVerify);
        login.newIntent(next(ActivityLogin.class)); // the verified number returns to the login, which signs in
        next(ActivitySubscriptionPlans.class); // unpaid: the plans, which the user leaves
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

    static void tap(Activity a, int id) throws InterruptedException {
        AppRun.settle(1500);
        a.findViewById(id).performClick();
    }

    static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = {null};
        AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        if (next[0] == null || !next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0] + ", expected " + expected.getSimpleName());
        }
        return next[0];
    }

    static <T extends Activity> ActivityController<T> open(Class<T> expected) throws Exception {
        return Robolectric.buildActivity(expected, next(expected)).setup();
    }

    /** Clicks the view showing the text, or its nearest clickable ancestor, once it shows. */
    static void tapText(Activity a, String text) throws Exception {
        View[] v = {null};
        AppRun.await(() -> (v[0] = AppRun.find(a.getWindow().getDecorView(), text)) != null);
        View c = v[0];
        while (c != null && !c.isClickable()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
        if (c == null) throw new AssertionError(a.getClass().getSimpleName() + " shows nothing clickable \"" + text + "\": " + text(a));
        AppRun.settle(1500);
        c.performClick();
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    static void await(Activity a, String text) throws InterruptedException {
        if (!AppRun.await(() -> AppRun.find(a.getWindow().getDecorView(), text) != null)) {
            throw new AssertionError(a.getClass().getSimpleName() + " shows no \"" + text + "\" but " + text(a));
        }
    }

    static List<String> text(Activity a) {
        List<String> out = new ArrayList<>();
        AppRun.visibleText(a.getWindow().getDecorView(), out);
        return out;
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

    /** The shown item of a list whose text contains the given text, once the list shows it. */
    static View item(Activity activity, int listId, String text) throws InterruptedException {
        View[] found = {null};
        AppRun.await(() -> (found[0] = findItem(activity.getWindow().getDecorView(), listId, text)) != null);
        if (found[0] == null) throw new AssertionError("no item \"" + text + "\" in " + text(activity));
        return found[0];
    }

    private static View findItem(View view, int listId, String text) {
        if (!(view instanceof ViewGroup) || !view.isShown()) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (view.getId() == listId && AppRun.find(child, text) != null) return child;
            View inner = findItem(child, listId, text);
            if (inner != null) return inner;
        }
        return null;
    }

    static void tapView(View view) throws InterruptedException {
        AppRun.settle(1500);
        view.performClick();
    }
}
