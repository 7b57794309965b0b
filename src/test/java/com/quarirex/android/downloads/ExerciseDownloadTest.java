/*
 * Signs a user in, opens a free exercise and taps download, then lets Offline run the download
 * service until the app's table marks the row Completed. It checks that ExoPlayer's download index
 * holds the same URI as completed, with a byte count equal to the served file's length. From the
 * downloads list it plays the exercise offline from the stored download and taps a related one.
 * Finally it selects and deletes the exercise, waiting for the empty view, the removed row and the
 * removed index entry.
 */
package com.quarirex.android.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * A signed-in user downloads a free exercise, finds it under Downloads, plays it from there, taps a related exercise
 * and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class ExerciseDownloadTest {

    @Test
    public void freeExerciseIsDownloadedListedPlayedOfflineAndDeleted() throws Exception {
        ActivityHome home = Offline.signedInHome("9876513001");
        home.navigation.setSelectedItemId(R.id.navExcersize);
        AppRun.tapText(home, "Abs");
        AppRun.tapText(AppRun.follow(ActivityExerciseListing.class), "Crunches"); // Free
        ActivityExerciseDtls dtls = AppRun.follow(ActivityExerciseDtls.class);
        // Lets the details screen finish loading before the download tap, which otherwise could
        // reach a screen without its data.
        AppRun.settle(1000);
        AppRun.tap(dtls, R.id.frmDownload);

        // Runs each service start the app requested until the row reads Completed, and throws an
        // AssertionError if it never does.
        HashMap<String, String> row = Offline.downloaded("exercise", "exeId", "101");
        String uri = row.get("rPath");
        // The stored path is the media URL, and the same string is the key that ExoPlayer's index
        // is searched by.
        assertTrue(uri, uri.endsWith("/media/crunches.mp4"));
        Download download = Offline.exoDownload(uri);
        assertEquals(Download.STATE_COMPLETED, download.state);
        // Equal counts mean the whole served file was fetched, not just a part of it.
        assertEquals(Offline.mediaLength(uri), download.getBytesDownloaded());

        // The same button now leads to the downloads list instead of starting another download.
        AppRun.tap(dtls, R.id.frmDownload); // downloaded: the button opens the downloads
        ActivityDownloads downloads = AppRun.follow(ActivityDownloads.class);
        View item = AppRun.item(downloads, R.id.rvExercise, "Crunches");
        assertTrue(AppRun.text(downloads).toString(), AppRun.text(downloads).contains("Exercise"));
        assertEquals(View.VISIBLE, item.findViewById(R.id.frmCompleted).getVisibility());

        AppRun.tap(item.findViewById(R.id.tblContainer));
        ActivityExerciseDtlsOffline offline = AppRun.follow(ActivityExerciseDtlsOffline.class);
        assertTrue(AppRun.text(offline).toString(), AppRun.text(offline).contains("Crunches"));
        SimpleExoPlayer player = ReflectionHelpers.getField(offline, "player");
        MediaItem playing = player.getCurrentMediaItem();
        assertEquals(download.request.id, playing.mediaId); // the stored download, not the stream
        // A short clip may reach its end before the check runs, so ENDED is accepted as well as
        // READY.
        assertTrue(AppRun.await(() -> player.getPlaybackState() == SimpleExoPlayer.STATE_READY
                || player.getPlaybackState() == SimpleExoPlayer.STATE_ENDED));
        assertNull(player.getPlayerError());
        AppRun.tap(AppRun.item(offline, R.id.rvMoreExe, "Plank Hold").findViewById(R.id.linLayContainer)); // a related one
        assertEquals("102", AppRun.next(ActivityExerciseDtlsOffline.class).getStringExtra("catId"));

        // The downloads activity is still alive under the offline screens, so its toolbar and list
        // are used again here.
        Toolbar toolbar = downloads.findViewById(R.id.toolbar);
        AppRun.settle(1500);
        // Selection mode must be on before the item's checkbox responds, so the menu action comes
        // first.
        toolbar.getMenu().performIdentifierAction(R.id.selectAll, 0); // "Select"
        ((CheckBox) AppRun.item(downloads, R.id.rvExercise, "Crunches").findViewById(R.id.cbProgram)).performClick();
        AppRun.tap(downloads, R.id.tblDelete);
        assertTrue(AppRun.await(() -> downloads.findViewById(R.id.tvNoContent).isShown()));
        assertNull(Offline.row("exercise", "exeId", "101"));
        // Deleting only queues a request to the service, so services are run on each poll until
        // the index entry is gone.
        assertTrue(AppRun.await(() -> {
            Offline.runStartedServices();
            return Offline.exoDownload(uri) == null;
        }));
    }
}
