/*
 * Runs three flows that start at the home screen as a guest. One registers an activity that takes
 * shared text, picks it in the share dialog, and checks that the send intent goes to that package
 * with the exercise's link at the end. Another checks that a premium exercise starts sign-in while
 * a free one, after a retry dialog, gets a player with the media URL, non-empty request headers
 * and a cast menu. The last signs in without a plan and checks that a premium related exercise
 * starts sign-in with the content type and id left in Constants.
 */
package com.quarirex.android.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityExerciseListing;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.ShadowCastContext;
import com.quarirex.android.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * A guest browses an exercise category: premium content is gated, free content opens and its video is prepared; sharing
 * it hands the app picked in Branch's share sheet a link to it. Signed in without a plan, a premium related exercise
 * goes to sign-in for that exercise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class ExerciseTest {

    // Reaches the details of the free exercise from the exercise tab's category list.
    private static ActivityExerciseDtls openCrunches(ActivityHome home) throws Exception {
        home.navigation.setSelectedItemId(R.id.navExcersize);
        AppRun.tap(AppRun.item(home, R.id.rvExcersize, "Abs"));
        ActivityExerciseListing list = AppRun.follow(ActivityExerciseListing.class);
        AppRun.tap(AppRun.item(list, R.id.rvExercise, "Crunches")); // Free
        return AppRun.follow(ActivityExerciseDtls.class);
    }

    @Test
    public void sharingHandsThePickedAppALinkToTheExercise() throws Exception {
        ActivityExerciseDtls dtls = openCrunches(AppRun.home());
        // The package manager needs both the activity and its filter before a query for text sends
        // lists it in the share dialog.
        ActivityInfo chat = new ActivityInfo(); // an app on the device that takes shared text
        chat.packageName = "com.whatsapp";
        chat.name = "com.whatsapp.ContactPicker";
        chat.nonLocalizedLabel = "WhatsApp";
        shadowOf(dtls.getPackageManager()).addOrUpdateActivity(chat);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // Only activities with the default category match an implicit intent, so without it the
        // dialog would not list this app.
        text.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(dtls.getPackageManager()).addIntentFilterForActivity(new ComponentName(chat.packageName, chat.name), text);
        // Lets the details load before the share tap, so the share uses the exercise's data.
        AppRun.settle(1000);
        AppRun.tap(dtls.findViewById(R.id.frmShare));
        // A one-slot array lets the polling lambda store the view it finds, since a local it
        // captures cannot be reassigned.
        View[] app = {null}; // in Branch's share sheet
        // Polls the latest dialog's views for the registered activity's label until the dialog has
        // built its list.
        AppRun.await(() -> (app[0] = AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "WhatsApp")) != null);
        ListView sheet = (ListView) app[0].getParent();
        AppRun.settle(1500);
        // Clicks through the list's own item handler at the view's position, as a user's tap on
        // that row would.
        sheet.performItemClick(app[0], sheet.getPositionForView(app[0]), 0);
        Intent[] sent = {null};
        // Polls until the app starts the send intent for the picked package.
        AppRun.await(() -> (sent[0] = AppRun.nextStarted()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("com.whatsapp", sent[0].getPackage());
        String shared = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must end with a new line, then the link base from the app's resources,
        // then the path l/exercise/101.
        assertTrue(shared, shared.endsWith("\n" + dtls.getString(R.string.branch_api_url) + "l/exercise/101")); // Crunches' link
    }

    @Test
    public void guestOpensFreeExerciseWithItsStreamAndCastMenuButPremiumGoesToSignIn() throws Exception {
        ActivityHome home = AppRun.home();
        home.navigation.setSelectedItemId(R.id.navExcersize);
        AppRun.tap(AppRun.item(home, R.id.rvExcersize, "Abs"));
        ActivityExerciseListing list = AppRun.follow(ActivityExerciseListing.class);

        AppRun.tap(AppRun.item(list, R.id.rvExercise, "Plank Hold")); // Premium
        Intent[] gate = {null};
        // Polls until the premium tap has started something, then requires that it is the login
        // screen.
        AppRun.await(() -> (gate[0] = AppRun.nextStarted()) != null);
        assertEquals(ActivityLogin.class.getName(), gate[0].getComponent().getClassName()); // sign-in, no player

        AppRun.tap(AppRun.item(list, R.id.rvExercise, "Crunches")); // Free
        ActivityExerciseDtls dtls = AppRun.follow(ActivityExerciseDtls.class);
        AppRun.settle(1000);
        AppRun.tap(dtls.findViewById(R.id.imgStartVideo));
        // button1 is the dialog's positive button.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)); // details carry no tokens: "Retry" fetches them
        // The player field is set only after the retried fetch returns, so the test polls for it.
        assertTrue(AppRun.await(() -> ReflectionHelpers.getField(dtls, "player") != null));
        SimpleExoPlayer player = ReflectionHelpers.getField(dtls, "player");
        assertNotNull(player.getCurrentMediaItem());
        String url = String.valueOf(player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(url, url.endsWith("/media/crunches.mp4"));
        Map<String, String> headers = ReflectionHelpers.getField(dtls, "headers");
        // Both headers must be present and non-empty; a missing one fails with a
        // NullPointerException rather than the assertion.
        assertTrue(headers.toString(), !headers.get("jct").isEmpty() && !headers.get("st").isEmpty());

        Toolbar toolbar = ReflectionHelpers.getField(dtls, "toolbar");
        MenuItem cast = toolbar.getMenu().findItem(R.id.media_route_menu_item);
        // The cast item must exist and carry a media route provider, which decides when the item
        // becomes visible.
        assertTrue(cast != null && MenuItemCompat.getActionProvider(cast) instanceof MediaRouteActionProvider); // shown once a device is found
    }

    @Test
    public void aPremiumRelatedExerciseSendsASignedInNonSubscriberToSignInForThatExercise() throws Exception {
        ActivityExerciseDtls dtls = openCrunches(AppRun.home());
        // A guest's favourite tap leads to the login wall, which is the way this test signs in.
        AppRun.tap(dtls.findViewById(R.id.imgFavourite)); // a guest: the login wall
        AppRun.tap(AppRun.follow(ActivityMyAccountWL.class).findViewById(R.id.tvLogin));
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876511021");
        // Without a subscription the app shows the plans, and the user is then back on the same
        // details screen.
        AppRun.follow(ActivitySubscriptionPlans.class); // no subscription: the plans, then back to the exercise

        AppRun.tap(AppRun.item(dtls, R.id.rvMoreExe, "Plank Hold")); // Premium
        Intent[] gate = {null};
        AppRun.await(() -> (gate[0] = AppRun.nextStarted()) != null);
        assertEquals(ActivityLogin.class.getName(), gate[0].getComponent().getClassName());
        // These static fields name what the login screen opens after sign-in, so they are checked
        // as the app left them.
        assertEquals("exercise", Constants.CONTENT_TYPE); // what the login opens once signed in
        assertEquals("102", Constants.CONTENT_ID);
    }
}
