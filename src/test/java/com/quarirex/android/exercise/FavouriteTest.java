/*
 * Walks a guest from home through the Abs category to the Crunches details screen, where tapping
 * the heart leads to the login wall; after sign-in, two more taps favourite and then unfavourite
 * the exercise. Each signed-in tap is checked three ways: by the toast text, by the drawable
 * resource behind the heart's background, and by the favourite list that the local API server
 * returns for the token the app stored. The same heart view is used throughout, so the details
 * activity must still be the one on screen after sign-in. The Robolectric config installs the cast
 * shadows and instruments the cast framework package.
 */
package com.quarirex.android.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityExerciseListing;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.ShadowCastContext;
import com.quarirex.android.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A guest's heart on an exercise asks for sign-in; signed in, it favourites and unfavourites on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class FavouriteTest {

    @Test
    public void signedInUserFavouritesAndUnfavouritesAnExercise() throws Exception {
        ActivityHome home = AppRun.home();
        // Selecting the exercise item in the bottom bar shows the category list that the next line
        // searches for "Abs".
        home.navigation.setSelectedItemId(R.id.navExcersize);
        AppRun.tap(AppRun.item(home, R.id.rvExcersize, "Abs"));
        ActivityExerciseListing list = AppRun.follow(ActivityExerciseListing.class);
        AppRun.tap(AppRun.item(list, R.id.rvExercise, "Crunches"));
        ActivityExerciseDtls dtls = AppRun.follow(ActivityExerciseDtls.class);
        ImageView heart = dtls.findViewById(R.id.imgFavourite);
        // The heart is polled rather than asserted at once, and it must start unfilled so that the
        // later filled state can only come from the tap.
        assertTrue(AppRun.await(() -> heartIs(heart, R.drawable.ic_heart_unfill)));

        AppRun.tap(heart); // a guest: the login wall
        AppRun.tap(AppRun.follow(ActivityMyAccountWL.class).findViewById(R.id.tvLogin));
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876511011");
        AppRun.follow(ActivitySubscriptionPlans.class); // no subscription: the plans, then back to the exercise

        // The plans screen has returned to this details activity, so this is the same heart view
        // the guest tapped, now tapped by a signed-in user.
        AppRun.tap(heart);
        // The toast is awaited rather than asserted, and only once it appears are the drawable and
        // the server list checked.
        assertTrue(AppRun.await(() -> "Added to favourite".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(heartIs(heart, R.drawable.ic_heart_fill));
        // After one favourite the server's list holds exactly one id, 101, which favouriteIds
        // renders as "[101]".
        assertEquals("[101]", favouriteIds(dtls));

        AppRun.tap(heart);
        assertTrue(AppRun.await(() -> "Removed from favourite".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(heartIs(heart, R.drawable.ic_heart_unfill));
        // An empty favourite array renders as "[]", so this shows the same exercise was removed
        // rather than another one added.
        assertEquals("[]", favouriteIds(dtls));
    }

    // A missing background counts as no match; otherwise the resource id that Robolectric's shadow
    // records as the drawable's source is compared with the expected one.
    private static boolean heartIs(ImageView heart, int drawable) {
        return heart.getBackground() != null && shadowOf(heart.getBackground()).getCreatedFromResId() == drawable;
    }

    /** The exercise ids that the stand-in keeps as the signed-in user's favourites. */
    private static String favouriteIds(ActivityExerciseDtls dtls) throws Exception {
        // The request carries the token that the app saved in its database, so the list returned
        // belongs to whoever the app signed in.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.api.port()
                + "/my-account/favourite-list").openConnection();
        c.setRequestProperty("Authorization", DatabaseHelper.getInstance(dtls).getTokan());
        c.setRequestProperty("Accept", "application/json");
        // The "\A" delimiter makes the Scanner return the whole body as a single token; an empty
        // body would make next() throw NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray ex = new JSONObject(s.next()).getJSONObject("data").getJSONArray("favourite_exercise");
            StringBuilder ids = new StringBuilder("[");
            // Ids are joined with commas and no spaces: ids 101 and 7 give "[101,7]".
            for (int i = 0; i < ex.length(); i++) ids.append(i > 0 ? "," : "").append(ex.getJSONObject(i).getInt("id"));
            return ids.append("]").toString();
        }
    }
}
