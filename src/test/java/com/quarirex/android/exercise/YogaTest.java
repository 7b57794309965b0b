/*
 * Drives the yoga tab at home: a filter is chosen in a separate activity, its result is handed
 * back by hand, and the badge must then show two active filters. A category's session list is then
 * built from the intent home started; tapping a free session as a guest leads to sign-in, after
 * which the list is brought back through its lifecycle. The second tap shows the free-tries
 * dialog, then the AI intro, the session details with a cast menu item, and finally the landscape
 * activity with the session's id and workout type. Robolectric does not launch started activities
 * itself, so each one is captured with nextStarted and built from that intent.
 */
package com.quarirex.android.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarirex.android.ActivityApplyFilter;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivityYogaCatList;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.AiIntroWithTCActivity;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.AppRun;
import com.quarirex.android.LandscapeOrientationActivity;
import com.quarirex.android.R;
import com.quarirex.android.ShadowCastContext;
import com.quarirex.android.fragments.FragmentYogaCat;
import com.quarirex.android.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The yoga tab: a filter handed back to it, a category's sessions, then a free session opened once signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class YogaTest {

    @Test
    public void filteredYogaCategoryOpensAFreeSession() throws Exception {
        ActivityHome home = AppRun.home();
        home.navigation.setSelectedItemId(R.id.navYoga);
        // The returned row is unused; the call waits until the yoga categories are listed before
        // the fragment is looked up by its tag.
        AppRun.item(home, R.id.rvYoga, "Flexibility");
        View tab = home.getSupportFragmentManager().findFragmentByTag(FragmentYogaCat.TAG).getView();
        TextView badge = tab.findViewById(R.id.tvYogaBadge);
        // With no filters applied, the badge starts hidden.
        assertFalse(badge.isShown());

        AppRun.tap(tab.findViewById(R.id.imgFilter));
        // A one-element array lets the polling lambda store the captured intent where the test can
        // read it afterwards.
        Intent[] asked = {null};
        AppRun.await(() -> (asked[0] = AppRun.nextStarted()) != null);
        // The filter activity is built from the exact intent home started, and setup runs it
        // through create, start and resume.
        ActivityApplyFilter filter = Robolectric.buildActivity(ActivityApplyFilter.class, asked[0]).setup().get();
        AppRun.tap(AppRun.item(filter, R.id.linLayCategory, "Beginner Yoga"));
        // The row found by its label is a ViewGroup, and its first child is the element the tap
        // must reach.
        AppRun.tap(((ViewGroup) AppRun.item(filter, R.id.rvDifficulty, "Beginner")).getChildAt(0));
        AppRun.tap(filter.findViewById(R.id.tvApply));
        assertTrue(filter.isFinishing());
        assertEquals(ActivityApplyFilter.RESULT_FILTER, shadowOf(filter).getResultCode());
        // The result is delivered to home with the same intent home started, pairing it with
        // home's request the way a returning activity would.
        shadowOf(home).receiveResult(asked[0], shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(AppRun.await(() -> badge.isShown() && "2".equals(badge.getText().toString()))); // two filters on

        AppRun.tap(AppRun.item(home, R.id.rvYoga, "Beginner Yoga"));
        Intent[] opened = {null};
        AppRun.await(() -> (opened[0] = AppRun.nextStarted()) != null);
        // The controller is kept so that the list can be stopped during sign-in and later brought
        // back through restart, start and resume.
        ActivityController<ActivityYogaCatList> list = Robolectric.buildActivity(ActivityYogaCatList.class, opened[0]).setup();
        AppRun.item(list.get(), R.id.rvYoga, "Breathing Basics");
        AppRun.tap(AppRun.item(list.get(), R.id.rvYoga, "Sun Salutation")); // Free, AI-enabled: a guest signs in first
        // Pausing and stopping the list stands for it going to the background while the login
        // screen is in front.
        list.pause().stop();
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876511012");
        AppRun.follow(ActivitySubscriptionPlans.class); // no subscription: the plans, then back to the list
        list.restart().start().resume();

        // Signed in now, the same tap on the free session shows the tries dialog instead of the
        // login path.
        AppRun.tap(AppRun.item(list.get(), R.id.rvYoga, "Sun Salutation"));
        Dialog tries = ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) tries.findViewById(R.id.countTv)).getText().toString()); // free AI tries left
        AppRun.tap(tries.findViewById(R.id.tvContinue));
        AppRun.tap(AppRun.follow(AiIntroWithTCActivity.class).findViewById(R.id.tvSkip));
        ActivityYogaDtls dtls = AppRun.follow(ActivityYogaDtls.class);
        AppRun.item(dtls, R.id.linLayData, "Twelve poses in one flow.");
        // The toolbar is read through reflection from the activity's field named "toolbar".
        Toolbar toolbar = ReflectionHelpers.getField(dtls, "toolbar");
        assertNotNull(toolbar.getMenu().findItem(R.id.media_route_menu_item)); // cast
        AppRun.tap(dtls.findViewById(R.id.imgStartVideo)); // a free try: the AI-tracked session's first step
        Intent ai = AppRun.follow(LandscapeOrientationActivity.class).getIntent();
        // The id of the opened session, "201", is passed to the landscape activity as "catId".
        assertEquals("201", ai.getStringExtra("catId"));
        assertEquals("yoga", ai.getStringExtra(Constants.WORKOUT_TYPE));
    }
}
