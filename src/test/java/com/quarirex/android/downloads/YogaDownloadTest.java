/*
 * Signs a user in, opens a free yoga session past the free-AI dialog and the AI intro, and taps
 * download. Offline then runs the download service until the app's table marks the row Completed.
 * The test checks ExoPlayer's index for the completed download and its full byte count, finds the
 * session in the downloads list, and plays it offline from the stored download.
 */
package com.quarirex.android.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/** A signed-in user downloads a free yoga session, finds it in the Yoga tab of Downloads and plays it from there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class YogaDownloadTest {

    @Test
    public void freeYogaSessionIsDownloadedListedAndPlayedOffline() throws Exception {
        ActivityHome home = Offline.signedInHome("9876513003");
        home.navigation.setSelectedItemId(R.id.navYoga);
        AppRun.tapText(home, "Beginner Yoga");
        AppRun.tapText(AppRun.follow(ActivityYogaCatList.class), "Sun Salutation"); // Free, with the AI option
        // The dialog is read from the shadow's latest one, because it belongs to no activity that
        // the test holds.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvContinue)); // the free AI sessions' dialog
        // Skipping leads to the plain details screen, where the download button is.
        AppRun.tap(AppRun.follow(AiIntroWithTCActivity.class), R.id.tvSkip); // the plain video, not the AI workout
        ActivityYogaDtls dtls = AppRun.follow(ActivityYogaDtls.class);
        AppRun.settle(1000);
        AppRun.tap(dtls, R.id.frmDownload);

        // Yoga rows are looked up by their yogaId.
        HashMap<String, String> row = Offline.downloaded("yoga", "yogaId", "201");
        Download download = Offline.exoDownload(row.get("rPath"));
        assertEquals(Download.STATE_COMPLETED, download.state);
        // The byte count must equal the length of the served file, so a partial fetch fails here.
        assertEquals(Offline.mediaLength(row.get("rPath")), download.getBytesDownloaded());

        AppRun.tap(dtls, R.id.frmDownload); // downloaded: the button opens the downloads, at the Yoga tab
        ActivityDownloads downloads = AppRun.follow(ActivityDownloads.class);
        View item = AppRun.item(downloads, R.id.rvYoga, "Sun Salutation");
        // The tab label is read from the app's string resource, so the check follows whatever that
        // resource holds.
        assertTrue(AppRun.text(downloads).toString(), AppRun.text(downloads).contains(downloads.getString(R.string.title_fragment_yoga)));
        assertEquals(View.VISIBLE, item.findViewById(R.id.frmCompleted).getVisibility());

        AppRun.tap(item.findViewById(R.id.tblContainer));
        ActivityYogaDtlsOffline offline = AppRun.follow(ActivityYogaDtlsOffline.class);
        AppRun.shows(offline, "Twelve poses in one flow.");
        SimpleExoPlayer player = ReflectionHelpers.getField(offline, "player");
        // The player's media id must be the download's request id, which shows it plays the stored
        // copy.
        assertEquals(download.request.id, player.getCurrentMediaItem().mediaId); // the stored download, not the stream
        assertTrue(AppRun.await(() -> player.getPlaybackState() == SimpleExoPlayer.STATE_READY
                || player.getPlaybackState() == SimpleExoPlayer.STATE_ENDED));
        assertNull(player.getPlayerError());
    }
}
