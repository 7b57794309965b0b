/*
 * Drives a share flow from a session's statistics under Robolectric. It pages the statistics
 * forward, registers a camera activity that answers image-capture intents, and opens the share
 * screen. There a gallery pick comes back as an activity result whose URI serves a registered PNG,
 * and a camera result comes back after a JPEG is written to the output URI the app put in its
 * capture intent. Bitmap widths (40 for the gallery photo, 48 for the selfie) show which image the
 * main view holds on the share screen and then on the summary card, before sharing must start a
 * chooser around an image intent with a stream.
 */
package com.quarirex.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.quarirex.android.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * From a tracked session's statistics: a photo picked from the gallery, then a selfie taken with the camera app, put
 * on the card and shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class SelfieCardTest {

    @Test
    public void selfieCardIsShared() throws Exception {
        // Two taps on next move the statistics to the page that holds the image-share button
        // tapped below.
        WorkoutStaticsActivity stats = AiPath.statistics("9876520005");
        AppRun.tap(stats, R.id.tvNext);
        AppRun.tap(stats, R.id.tvNext);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture"); // a camera app
        // The package manager must know the activity before an intent filter can be attached to
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        // Without this filter, no activity resolves for the capture intent, and the app never
        // starts the camera request checked below.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT); // as resolveActivity (default activities only) needs
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        AppRun.tap(stats, R.id.tvShareImage);
        ShareActivity share = AiPath.open(ShareActivity.class).get();
        AppRun.tap(share, R.id.imgGallery);
        // The pending request is read from the shadow before AppRun takes the start, so
        // receiveResult can later match this intent to its request code.
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        AppRun.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // the photo as the system's picker hands it back: an address of its documents provider, and its content
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // A real 40 by 30 PNG, so the app's decoder gets valid image bytes when it opens the
        // picked URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(share.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the picked URI as data, as the picker would, into the share
        // activity's result handling.
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(40, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.mainImg)).getDrawable()).getBitmap().getWidth());

        AppRun.tap(share, R.id.imgCamera);
        ShadowActivity.IntentForResult capture = shadowOf(share).getNextStartedActivityForResult();
        AppRun.nextStarted();
        // The latest toast is the failure message, so a refusal shown by the app explains a
        // missing capture intent.
        assertEquals(ShadowToast.getTextOfLatestToast(), MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app chose this URI, so the test writes where the app will read, as a camera app
        // would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap selfie = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888); // the photo the camera app writes there
        selfie.eraseColor(Color.RED);
        // try-with-resources closes the stream, so all JPEG bytes are written before the result is
        // delivered.
        try (OutputStream out = share.getContentResolver().openOutputStream(output)) {
            selfie.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null data, as a camera app that wrote to the output URI returns, so the app must read
        // the image from its own URI.
        shadowOf(share).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Width 48 rather than 40 shows that the selfie replaced the gallery photo.
        assertEquals(48, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.mainImg)).getDrawable()).getBitmap().getWidth());

        AppRun.tap(share, R.id.imgDone);
        ShareSummaryImageActivity card = AiPath.open(ShareSummaryImageActivity.class).get();
        // The card shows the same 48-wide image, so the selfie carried over from the share screen.
        assertEquals(48, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.mainImg)).getDrawable()).getBitmap().getWidth());
        AppRun.tap(card, R.id.tvShareTo);
        Intent chooser = AppRun.nextStarted();
        assertNotNull("nothing shared", chooser);
        // The chooser wraps the real send intent in EXTRA_INTENT; its type and stream are checked
        // there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
