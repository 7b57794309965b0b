/*
 * Drives the app under Robolectric through the AppRun, NewUser and Profile helpers: each test
 * signs up a fresh user, taps views, follows the activity the app starts and, where a screen
 * returns a result, hands that result back with Profile.handBack. Robolectric only records the
 * activities the app starts, so every next screen is built from the recorded intent, and dialogs
 * are reached through ShadowDialog's latest dialog. The profile made by Profile.create sets the
 * values checked later: female, born 12 May 1992, 45 kg and 5 ft 5 in. The sign-out after each
 * test keeps one test's login from carrying into the next.
 */
package com.quarirex.android.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.*;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.views.crop.CropImageActivity;
import com.quarirex.android.views.crop.CroperinoFileUtil;
import com.quarirex.android.views.scale.RulerValuePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;

/** The fitness profile: edited from My Account, its photo, and the fitness journey with its weights and progress photos. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs after every test and logs the test's user out through the same DatabaseHelper instance
     * the app reads.
     */
    @After
    public void signOut() {
        com.quarirex.android.database.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).logoutUser();
    }

    @Test
    public void profileEditRefusesAnEmptyFirstNameAndSavesTheChange() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        // With no profile yet, this tap leads into the profile steps, so a second tap on the same
        // row is needed to reach the editor.
        Profile.create(account, R.id.frmEditPro); // no profile yet: the app asks for it first
        AppRun.tap(account, R.id.frmEditPro);
        ActivityEditProfile edit = AppRun.follow(ActivityEditProfile.class);
        // Awaited because the editor fills its fields after it opens; the date reads 12-05-1992
        // because DatePickerDialog months count from zero, so updateDate(1992, 4, 12) in
        // Profile.create is 12 May.
        assertTrue(AppRun.await(() -> "Nina".equals(Profile.text(edit, R.id.etFirstName))));
        assertEquals("Female", Profile.text(edit, R.id.etMaleFemale));
        assertEquals("12-05-1992", Profile.text(edit, R.id.etDob));
        assertEquals("India", Profile.text(edit, R.id.etLocation));

        // An empty first name must set the error on the field's TextInputLayout and keep the
        // editor open.
        NewUser.type(edit, R.id.etFirstName, "");
        AppRun.tap(edit, R.id.tvUpdatePro);
        assertEquals("Please enter valid first name", String.valueOf(((TextInputLayout) edit.findViewById(R.id.tilFirstName)).getError()));
        assertFalse(edit.isFinishing());

        NewUser.type(edit, R.id.etFirstName, "Meera");
        AppRun.tap(edit, R.id.tvUpdatePro);
        // The editor finishes on a valid save; handBack waits for that and passes its result to My
        // Account, which then shows the new full name.
        Profile.handBack(edit, account);
        assertTrue(NewUser.text(account), NewUser.shows(account, "Meera Iyer"));
    }

    @Test
    public void journeyChartsWeightAndBmiTakesANewWeightAndAProgressPhoto() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        Profile.create(account, R.id.tblViewJourney); // made for the journey: the app opens it then
        ActivityFitnessJourney journey = AppRun.follow(ActivityFitnessJourney.class);
        // 5 ft 5 in is 65 in or 1.651 m, so 45 / 1.651² ≈ 16.5, which the screen rates
        // underweight.
        assertTrue(NewUser.text(journey), NewUser.shows(journey, "Underweight")); // 45 kg at 5 ft 5 in
        assertEquals("16.5", Profile.text(journey, R.id.tvBMIRate));
        assertArrayEquals(new float[] {45f}, weights(journey), 0.01f);

        // Zero days back is today, whose single point is replaced rather than joined by a second
        // one.
        enterWeight(journey, 0, 62);
        assertTrue(NewUser.text(journey), NewUser.shows(journey, "Normal"));
        // 62 / 1.651² ≈ 22.7, rated normal.
        assertEquals("22.7", Profile.text(journey, R.id.tvBMIRate));
        assertArrayEquals(new float[] {62f}, weights(journey), 0.01f); // today's weight replaced
        enterWeight(journey, 1, 50); // yesterday's: today's weight stays current
        // The chart updates after the save, so the test waits until it has both points.
        assertTrue(AppRun.await(() -> weights(journey).length == 2));
        assertEquals("22.7", Profile.text(journey, R.id.tvBMIRate));
        // Points run in date order, yesterday's 50 kg first, while the BMI keeps following the
        // latest day's 62 kg.
        assertArrayEquals(new float[] {50f, 62f}, weights(journey), 0.01f);

        AppRun.tap(journey, R.id.tvProgressPhoto);
        ActivityProgressPhotos photos = AppRun.follow(ActivityProgressPhotos.class);
        AppRun.tap(photos, R.id.tvAddPhoto);
        // The add-photo tap starts a chooser, whose intent is also the request key when the result
        // is handed back below.
        Intent picker = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(picked.toPath(), image);
        // A file Uri in the app's cache dir is returned as the chooser's result, as a gallery pick
        // would return it.
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        RecyclerView list = photos.findViewById(R.id.rvPhotos);
        assertTrue(AppRun.await(() -> list.isShown() && list.getChildCount() == 1));
        AppRun.settle(1500);
        list.getChildAt(0).findViewById(R.id.linLayPhoto).performClick();
        ActivityProgressPhotoDtls opened = AppRun.follow(ActivityProgressPhotoDtls.class);
        // The details screen gets the photo as a URL string in the imgURI extra; reading it back
        // must give the exact bytes written above.
        try (InputStream in = new URL(opened.getIntent().getStringExtra("imgURI")).openStream()) {
            assertArrayEquals(image, in.readAllBytes()); // the stand-in keeps the picked photo
        }
        AppRun.tap(photos, R.id.imgBack);
        // Back finishes the photos screen; its result goes to the journey, which still offers the
        // photos.
        Profile.handBack(photos, journey);
        assertTrue(NewUser.shows(journey, "View progress photos"));
    }

    @Test
    public void profilePhotoFromTheGalleryIsCroppedAndUploadedAndTheCameraGetsAContentUri() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        choose(account, 1); // Choose from Gallery
        // The gallery pick is started for a result; its recorded request is kept so the result can
        // be matched to it.
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        AppRun.nextStarted();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 60×40 PNG is registered for the content Uri so that reading the pick through the
        // ContentResolver yields a decodable image.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(account.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropIntent = AppRun.next(CropImageActivity.class);
        // resolveActivity returns null when the manifest does not declare the crop screen.
        assertNotNull("crop screen not declared", account.getPackageManager().resolveActivity(cropIntent, 0));
        // The crop screen is built from the app's own intent, so it sees the same extras it would
        // on a device.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        AppRun.tapText(crop, "Save");
        Profile.handBack(crop, account);
        assertTrue(AppRun.await(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(account.findViewById(R.id.cardViewProfile).isShown());
        // The avatar stored for the first login row is a URL; its content must equal the crop's
        // temp file, showing the cropped picture was what got uploaded.
        String avatar = DatabaseHelper.getInstance(account).getLoginDataList().get(0).get("avatar");
        try (InputStream in = new URL(avatar).openStream()) { // the stand-in keeps the cropped picture
            assertArrayEquals(Files.readAllBytes(CroperinoFileUtil.getTempFile().toPath()), in.readAllBytes());
        }

        choose(account, 0); // Take Photo
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        // The latest toast is the failure message, so an error shown instead of the camera start
        // appears in the report.
        assertEquals(ShadowToast.getTextOfLatestToast(), MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content Uri for its output, since handing a file Uri to another app
        // fails on newer Android versions.
        assertEquals("content", output.getScheme());
    }

    /** Taps the profile photo and picks that item of the app's chooser. */
    private static void choose(ActivityMyAccount account, int item) throws Exception {
        AppRun.tap(account, R.id.frmProfile);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the row's view, its position and its id; the position doubles as
        // the id here.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    /** Enters a weight from the journey's update sheet, for the day that many days back. */
    private static void enterWeight(ActivityFitnessJourney journey, int daysBack, int kg) throws Exception {
        AppRun.tap(journey, R.id.tblUpdateWeight);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Waits before using the sheet's views, as the date field and ruler are used right after
        // it opens.
        AppRun.settle(1500);
        sheet.findViewById(R.id.etDob).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate date = LocalDate.now().minusDays(daysBack);
        // LocalDate months run 1 to 12 while DatePickerDialog's run 0 to 11, hence the minus one.
        day.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((RulerValuePicker) sheet.findViewById(R.id.rulerPicker)).selectValue(kg);
        AppRun.settle(1500);
        sheet.findViewById(R.id.tblSave).performClick();
    }

    private static float[] weights(ActivityFitnessJourney journey) {
        // The journey's weights are the Y values of the chart's first data set, read in entry
        // order.
        ILineDataSet set = ((LineChart) journey.findViewById(R.id.mChart)).getData().getDataSetByIndex(0);
        float[] out = new float[set.getEntryCount()];
        for (int i = 0; i < out.length; i++) out[i] = set.getEntryForIndex(i).getY();
        return out;
    }
}
