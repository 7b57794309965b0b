/*
 * Signs a user in and downloads the first day of a free program, running the download service
 * through Offline until the app's table marks it Completed. It checks the row and ExoPlayer's
 * index, then opens the downloads list and plays the saved day. It then moves the stored expiry
 * one day into the past and reopens the downloads. The row must now be flagged expired and
 * pending, and the ExoPlayer download must be removed once the started services run.
 */
package com.quarirex.android.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.exoplayer2.offline.Download;
import com.quarirex.android.*;
import com.quarirex.android.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A signed-in user downloads a day of a free program; once its seven days are past, Downloads flags it expired. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDownloadTest {

    @Test
    public void programDayIsDownloadedListedAndFlaggedExpiredAfterItsWeek() throws Exception {
        ActivityHome home = Offline.signedInHome("9876513002");
        AppRun.tap(home, R.id.navPrograms);
        AppRun.shows(home, "Weight Loss");
        AppRun.tap(home, R.id.tvViewAll);
        AppRun.tapText(AppRun.follow(ActivityProgramCatList.class), "7 Day Kickstart"); // Free
        ActivityProgramPreview preview = AppRun.follow(ActivityProgramPreview.class);
        AppRun.shows(preview, "A week to build the habit.");
        AppRun.tap(preview, R.id.tvStartProgram);
        ActivityProgramOverview overview = AppRun.follow(ActivityProgramOverview.class);
        AppRun.tap(overview, R.id.tvWorkoutNow);
        ActivityProgramDayDtls day = AppRun.follow(ActivityProgramDayDtls.class);
        AppRun.settle(1000);
        AppRun.tap(day, R.id.imgDownload);

        // Program days are looked up by their mdpId; the same row's id column holds 401.
        HashMap<String, String> row = Offline.downloaded("programs", "mdpId", "4011");
        assertEquals("401", row.get("id"));
        String uri = row.get("rPath");
        assertEquals(Download.STATE_COMPLETED, Offline.exoDownload(uri).state);

        // Once downloaded, the day's download button opens the downloads list instead.
        AppRun.tap(day, R.id.imgDownload); // downloaded: the button opens the downloads
        ActivityDownloads downloads = AppRun.follow(ActivityDownloads.class);
        View item = AppRun.item(downloads, R.id.rvPrograms, "DAY : 1");
        assertTrue(AppRun.text(downloads).toString(), AppRun.text(downloads).containsAll(java.util.Arrays.asList("Programs", "7 Day Kickstart")));
        assertEquals(View.VISIBLE, item.findViewById(R.id.frmCompleted).getVisibility());
        // While the stored expiry lies ahead, the expired label stays gone.
        assertEquals(View.GONE, item.findViewById(R.id.tvExpired).getVisibility());
        AppRun.tap(item.findViewById(R.id.tlbData)); // the saved day plays from its download
        ActivityChapterizationOffline saved = AppRun.follow(ActivityChapterizationOffline.class);
        AppRun.shows(saved, "7 Day Kickstart DAY 1");
        assertEquals(View.GONE, saved.findViewById(R.id.tvNoContent).getVisibility());

        // eight days on: the stored end of the download's week lies in the past
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).updateExpiryDate("401", "4011",
                new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm").format(new java.util.Date(System.currentTimeMillis() - 86_400_000L)), "programs");
        // Reopening the downloads makes the list read the changed expiry again.
        AppRun.tap(day, R.id.imgDownload);
        downloads = AppRun.follow(ActivityDownloads.class);
        item = AppRun.item(downloads, R.id.rvPrograms, "DAY : 1");
        assertTrue(item.findViewById(R.id.tvExpired).isShown());
        assertTrue(item.findViewById(R.id.frmPending).isShown()); // to be downloaded again
        row = Offline.row("programs", "mdpId", "4011");
        assertEquals("yes", row.get("expired"));
        // An expired day goes back to pending in the table, not just in the list.
        assertEquals("pending", row.get("status"));
        // Expiry queues removal of the stored media, which happens only when the started service
        // runs.
        assertTrue(AppRun.await(() -> {
            Offline.runStartedServices();
            return Offline.exoDownload(uri) == null;
        }));
    }
}
