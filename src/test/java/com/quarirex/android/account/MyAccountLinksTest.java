/*
 * Drives a newly signed-up user from My Account to three places: the TV login scanner, My Programs
 * after a program is started, and Favourites after two items are added through the API. Each test
 * signs up through NewUser and steps through screens with AppRun, waiting for text or toasts.
 * signOut logs out afterwards so the next test can sign up fresh.
 */
package com.quarirex.android.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.quarirex.android.*;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What My Account links to: the TV login by QR code, the user's programs and favourites. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountLinksTest {

    @After
    public void signOut() {
        // Runs after each test, so the database the app keeps open does not carry the signed-in
        // user into the next one.
        com.quarirex.android.database.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).logoutUser();
    }

    @Test
    public void scannedTvCodeSignsTheTvIn() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        AppRun.tap(account, R.id.tblLoginOnTv);
        ActivityQRScanner scanner = AppRun.follow(ActivityQRScanner.class);
        CaptureManager capture = ReflectionHelpers.getField(scanner, "capture");
        // no beep: Robolectric on Java 17 cannot close the beep sound's file descriptor
        ReflectionHelpers.<com.google.zxing.client.android.BeepManager>getField(capture, "beepManager").setBeepEnabled(false);
        // Calling the capture manager's decode callback directly delivers a scan result without
        // any camera frame.
        BarcodeCallback decoded = ReflectionHelpers.getField(capture, "callback"); // what the camera's decoder calls
        // The QR result carries only its text; its raw bytes and result points are null.
        decoded.barcodeResult(new BarcodeResult(new Result("tv-4f9a21c7", null, null, BarcodeFormat.QR_CODE), null));
        Profile.handBack(scanner, account);
        // The toast names the user NewUser registers, with first and last name Nina Iyer.
        assertTrue(AppRun.await(() -> "TV signed in as Nina Iyer".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void startedProgramIsListedInMyPrograms() throws Exception {
        NewUser.signUpToMyAccount();
        // NewUser keeps this home from the sign-up, so the test can return to it after the program
        // screens.
        ActivityHome home = NewUser.home;
        AppRun.tap(home, R.id.navPrograms);
        assertTrue(NewUser.shows(home, "Weight Loss"));
        AppRun.tap(home, R.id.tvViewAll);
        ActivityProgramCatList programs = AppRun.follow(ActivityProgramCatList.class);
        assertTrue(NewUser.shows(programs, "7 Day Kickstart"));
        tapText(programs, "7 Day Kickstart");
        ActivityProgramPreview preview = AppRun.follow(ActivityProgramPreview.class);
        assertTrue(NewUser.shows(preview, "A week to build the habit."));
        AppRun.tap(preview, R.id.tvStartProgram);
        assertTrue(NewUser.shows(AppRun.follow(ActivityProgramOverview.class), "Day 1 of 3"));

        // Taps the home's user icon directly instead of going back through the program screens.
        AppRun.tap(home, R.id.imgUser);
        ActivityMyAccount account = AppRun.follow(ActivityMyAccount.class);
        // Awaited until the taken-program count reads 1, the program just started.
        assertTrue(AppRun.await(() -> "1".equals(Profile.text(account, R.id.tvProTakan))));
        AppRun.tap(account, R.id.linLayProgTaken);
        ActivityMyPrograms mine = AppRun.follow(ActivityMyPrograms.class);
        assertTrue(NewUser.text(mine), NewUser.shows(mine, "7 Day Kickstart"));
        assertFalse(mine.findViewById(R.id.tvNoContent).isShown());
    }

    @Test
    public void favouritesAreListedAndOneIsRemoved() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        // Adds two favourites synchronously through the app's own Retrofit interface before
        // Favourites is opened.
        RestCallInterface api = RetrofitUtils.getRetrofit(account).create(RestCallInterface.class);
        assertTrue(api.addInFav("101", "exercise").execute().isSuccessful()); // Crunches
        assertTrue(api.addInFav("201", "yoga").execute().isSuccessful()); // Sun Salutation

        AppRun.tap(account, R.id.linLayFav);
        ActivityFavourite favs = AppRun.follow(ActivityFavourite.class);
        assertTrue(NewUser.text(favs), NewUser.shows(favs, "Crunches"));
        ((ViewPager) favs.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(NewUser.text(favs), NewUser.shows(favs, "Sun Salutation"));
        ((ViewPager) favs.findViewById(R.id.viewPager)).setCurrentItem(0);
        AppRun.settle(1500);
        // Unchecking the row's favourite box removes it, which the toast below confirms.
        row(favs, "Crunches").findViewById(R.id.cbFavourite).performClick();
        assertTrue(AppRun.await(() -> "Removed from favourite".equals(ShadowToast.getTextOfLatestToast())));

        AppRun.tap(account, R.id.linLayFav);
        ActivityFavourite again = AppRun.follow(ActivityFavourite.class);
        // Null-checked because the view may not exist until the reopened screen has inflated its
        // page.
        assertTrue(AppRun.await(() -> again.findViewById(R.id.tvNoContent) != null && again.findViewById(R.id.tvNoContent).isShown()));
        assertFalse(NewUser.text(again).contains("Crunches"));
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(NewUser.shows(again, "Sun Salutation"));
    }

    /**
     * Clicks the nearest clickable ancestor of the view that shows the text. If nothing up to the
     * root is clickable, the cast of the root's non-view parent throws.
     */
    private static void tapText(android.app.Activity a, String text) throws InterruptedException {
        AppRun.settle(1500);
        View v = AppRun.find(a.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row that shows the text. */
    private static View row(android.app.Activity a, String text) {
        // Climbs until the parent is the RecyclerView, so findViewById on the result stays within
        // that one row.
        View v = AppRun.find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
