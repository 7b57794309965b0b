/*
 * Registers MediaStandIn under the media store's authority so the app can insert and write the
 * card image. The test then walks from a session's statistics to the share summary, where it takes
 * the permission request off the queue and checks the accuracy text, its ring and the calorie
 * figure. Finally it checks that sharing starts a chooser around an image send intent.
 */
package com.quarirex.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;

/** From a tracked session's statistics: the summary card, with the session's figures, shared as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class ShareCardsTest {

    @Test
    public void summaryCardIsShared() throws Exception {
        // Registered before any screen is opened, so every media store call the app makes on this
        // authority reaches MediaStandIn.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        WorkoutStaticsActivity stats = AiPath.statistics("9876520004");
        AppRun.tap(stats, R.id.tvNext);
        AppRun.tap(stats, R.id.tvNext);

        AppRun.tap(stats, R.id.tvShareSummary);
        ShareSummaryActivity summary = AiPath.open(ShareSummaryActivity.class).get();
        // Taking the permission request off the started queue first leaves the chooser as the next
        // start read at the end.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppRun.nextStarted().getAction()); // storage, asked once
        AppRun.shows(summary, "66.7%");
        // Reads the ring view's private field by reflection, so renaming that field breaks this
        // line rather than the view.
        double ring = ReflectionHelpers.getField(summary.findViewById(R.id.avgAccurayPiView), "progress");
        assertEquals(66.7, ring, 0.01); // its ring
        AppRun.shows(summary, "0.0 cal"); // the week's total from the statistics
        AppRun.tap(summary, R.id.tvShareTo);
        assertSharesAnImage(AppRun.nextStarted());
    }

    /** The device's media store, where the card's image is saved before it is shared: it keeps each image in a file. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * The last id handed out; it starts at 0, so the first insert gets id 1.
         */
        private int next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // For a URI U, the first insert returns U/1 and the second U/2; nothing from the
            // values is kept.
            return ContentUris.withAppendedId(uri, ++next);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file name follows the URI's last segment, so U/1 maps to media-1 in the cache
            // directory, and reopening the same URI reaches the same file.
            File file = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
            try {
                // createNewFile returns false for an existing file without failing, so only a real
                // I/O error is turned into the FileNotFoundException that openFile may throw.
                file.createNewFile();
            } catch (java.io.IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            // parseMode turns the caller's mode string into open flags; the file already exists,
            // so read modes open it as well.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same JPEG type, whatever it names.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated without changing anything.
            return 1;
        }
    }

    // Fails with "nothing shared" when no activity was started, before the chooser and its wrapped
    // send intent are checked.
    private static void assertSharesAnImage(Intent chooser) {
        assertNotNull("nothing shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
