/*
 * Hosts four tab fragments behind the bottom navigation. callNextItem keeps one fragment per tab
 * under a fixed tag, shows the chosen one and hides the rest, and currentItem records which tab is
 * visible. Intent extras, both at creation and on every new intent, go through handleExtras. It
 * acts on at most one of a Branch link, a typed notification or deep link, or the plans flag.
 * openContent then maps a type string to the activity to start, adding the category id and the
 * notification id. Back returns to the home tab first and leaves the screen only from there.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.fragments.FragmentExerciseCat;
import com.quarirex.android.fragments.FragmentHome;
import com.quarirex.android.fragments.FragmentPrograms;
import com.quarirex.android.fragments.FragmentYogaCat;
import com.quarirex.android.util.Constants;

/**
 * Main screen: hosts the home feed and the programs, exercise and yoga tabs behind the bottom
 * navigation. The recipe item has no tab of its own; it opens the recipe list.
 * Notification, deep-link and Branch extras that the splash hands over are opened from here.
 */
public class ActivityHome extends BaseActivity {

    public static final String TAG = ActivityHome.class.getSimpleName();

    public BottomNavigationView navigation;
    private Context mContext;
    /**
     * Starts at -1, meaning no tab is shown yet, so the first callNextItem(0) is not skipped as
     * already current.
     */
    private int currentItem = -1;
    /**
     * Holds the elapsed-realtime time of the last recipe-list launch. It is used to drop the
     * second of two calls that arrive close together.
     */
    private long mLastRecipeOpen = 0L;

    /**
     * The array index equals the tab position. The same strings are the fragment-manager tags, so
     * an existing tab fragment is found again instead of being created twice.
     */
    private static final String[] TAGS = {FragmentHome.TAG, FragmentPrograms.TAG,
            FragmentExerciseCat.TAG, FragmentYogaCat.TAG};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = ActivityHome.this;

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true lets the bar mark the item as selected. The recipe case returns
                // false, so the bar stays on the current tab while the recipe list opens on top.
                switch (item.getItemId()) {
                    case R.id.navHome:
                        callNextItem(0);
                        return true;
                    case R.id.navPrograms:
                        callNextItem(1);
                        return true;
                    case R.id.navExcersize:
                        callNextItem(2);
                        return true;
                    case R.id.navYoga:
                        callNextItem(3);
                        return true;
                    case R.id.navRecipe:
                        callNextItem(4);
                        return false;
                }
                return false;
            }
        });

        // Home is shown first and the extras are handled afterwards, so any target they open sits
        // above the home tab.
        callNextItem(0);
        handleExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls see the new extras rather than
        // the launch ones.
        setIntent(intent);
        handleExtras(intent);
    }

    /**
     * Shows tab 0 home, 1 programs, 2 exercise, 3 yoga; 4 (recipes) opens the recipe list.
     */
    public void callNextItem(int position) {
        if (position == 4) {
            // FragmentHome calls this and then selects navRecipe, whose listener calls it again
            if (SystemClock.elapsedRealtime() - mLastRecipeOpen > 1000) {
                // For example, a call at 10000 ms launches the list, a repeat at 10200 ms is
                // dropped, and a call at 11500 ms launches again.
                mLastRecipeOpen = SystemClock.elapsedRealtime();
                startActivity(new Intent(mContext, ActivityRecipeList.class));
            }
            return;
        }
        // An out-of-range position or the tab already showing is a no-op, so selecting the same
        // item again does not touch the fragments.
        if (position < 0 || position >= TAGS.length || position == currentItem) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A single pass over all four tags does the work. The chosen tab is added on first use and
        // shown afterwards, while the others are hidden rather than removed, so their state
        // survives tab switches.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == position) {
                if (fragment == null) {
                    ft.add(R.id.frmContainer, newTab(i), TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // This commit does not throw when the state has already been saved, for example when
        // called around onNewIntent. In that case the change may be lost if the activity is
        // restored.
        ft.commitAllowingStateLoss();
        currentItem = position;
    }

    /**
     * Any position other than 1 to 3 gives the home fragment. callNextItem only passes 0 to 3.
     */
    private Fragment newTab(int position) {
        switch (position) {
            case 1:
                return FragmentPrograms.newInstance();
            case 2:
                return FragmentExerciseCat.newInstance();
            case 3:
                return FragmentYogaCat.newInstance();
            default:
                return FragmentHome.newInstance();
        }
    }

    /**
     * Opens what the splash could not open while this screen was not running: the plans page,
     * a shared Branch link, a deep link or a notification target.
     */
    private void handleExtras(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // An empty status is handled as a user without an account: login and the subscription
        // prompt open only in that case, and two journey types are dropped.
        String userStatus = DatabaseHelper.getInstance(mContext).getUserStatus();
        String catId = intent.getStringExtra("catId");
        String notificationId = intent.getStringExtra("notification_id");
        String type = intent.getStringExtra("type");
        // Missing extras become empty strings, so the checks below and openContent never see null.
        if (catId == null) {
            catId = "";
        }
        if (notificationId == null) {
            notificationId = "";
        }
        if (type == null) {
            type = "";
        }
        // The consumed keys (type, branch_link, showPlans) are removed so that a later pass over
        // the same intent does not open the target again. catId and notification_id are left in
        // place.
        intent.removeExtra("type");

        // The branches are tried in priority order: a Branch link wins over a type, and a type
        // wins over showPlans. Only one of them runs.
        if (intent.getBooleanExtra("branch_link", false)) {
            intent.removeExtra("branch_link");
            String linkType = intent.getStringExtra("link_type");
            String contentType = intent.getStringExtra("content_type");
            String contentId = intent.getStringExtra("content_id");
            // A content share opens the lowercased content type with its id. For example,
            // content_type "Recipe" with content_id "42" opens ActivityRecipeDtls with catId "42".
            // Any other link type is itself used as the target name, with no id.
            if ("content_share".equals(linkType) && contentType != null) {
                openContent(contentType.toLowerCase(), contentId == null ? "" : contentId, "");
            } else if (linkType != null) {
                openContent(linkType, "", "");
            }
        } else if (!type.isEmpty()) {
            // These two targets need an account. For a user with an empty status they are dropped
            // without any message.
            if ((type.equals("UpdateJourney") || type.equals("programs_overview")) && userStatus.isEmpty()) {
                return;
            }
            openContent(type, catId, notificationId);
        } else if (intent.getBooleanExtra("showPlans", false)) {
            intent.removeExtra("showPlans");
            if (userStatus.isEmpty()) {
                startActivity(new Intent(mContext, ActivitySubscriptionPrompt.class));
            } else {
                startActivity(new Intent(mContext, ActivitySubscriptionPlans.class));
            }
        }
    }

    /**
     * Unknown types do nothing. NutritionListingPage, LoginPage and OfferPage start their screen
     * themselves and return. Every other case builds the target intent and falls through to the
     * shared tail, which adds the ids and starts it.
     */
    private void openContent(String type, String catId, String notificationId) {
        Intent target = null;
        switch (type) {
            case "exercise":
                target = new Intent(mContext, ActivityExerciseDtls.class);
                // Only exercise details are opened with this flag, set to "no".
                target.putExtra(Constants.AI_ENABLED, "no");
                break;
            case "yoga":
                target = new Intent(mContext, ActivityYogaDtls.class);
                break;
            case "recipe":
            case "recipes":
                target = new Intent(mContext, ActivityRecipeDtls.class);
                break;
            case "program":
            case "programs":
                target = new Intent(mContext, ActivityProgramPreview.class);
                break;
            case "programs_overview":
                target = new Intent(mContext, ActivityProgramOverview.class);
                break;
            case "program_category":
                target = new Intent(mContext, ActivityProgramCatList.class);
                break;
            case "yoga_category":
                target = new Intent(mContext, ActivityYogaCatList.class);
                // The yoga category list takes its id as "cat". The hasExtra("cat") check in the
                // tail then keeps "catId" from being added as well.
                target.putExtra("cat", catId);
                target.putExtra("catTitle", "");
                break;
            case "exercise_category":
                target = new Intent(mContext, ActivityExerciseListing.class);
                target.putExtra("catTitle", "");
                break;
            case "recipe_category":
                target = new Intent(mContext, ActivityRecipeList.class);
                target.putExtra("catTitle", "");
                break;
            case "NutritionListingPage":
                startActivity(new Intent(mContext, ActivityDietPlanProgramsList.class));
                return;
            case "LoginPage":
                if (DatabaseHelper.getInstance(mContext).getUserStatus().isEmpty()) {
                    startActivity(new Intent(mContext, ActivityLogin.class));
                }
                return;
            case "OfferPage":
                if (DatabaseHelper.getInstance(mContext).getUserStatus().isEmpty()) {
                    startActivity(new Intent(mContext, ActivitySubscriptionPrompt.class));
                } else {
                    Intent plans = new Intent(mContext, ActivitySubscriptionPlans.class);
                    plans.putExtra("FromActivity", "amazonLink");
                    startActivity(plans);
                }
                return;
            case "UpdateJourney":
                target = new Intent(mContext, ActivityFitnessJourney.class);
                break;
            default:
                return;
        }
        // target is never null here, because every case that leaves it unset returns first. For
        // example, ("recipe", "42") gets catId=42, while ("yoga_category", "7") gets only cat=7.
        if (!catId.isEmpty() && !target.hasExtra("cat")) {
            target.putExtra("catId", catId);
        }
        // The notification id is always added, as an empty string when there was none.
        target.putExtra("notification_id", notificationId);
        startActivity(target);
    }

    @Override
    public void onBackPressed() {
        // Selecting navHome goes through the navigation listener, which calls callNextItem(0). The
        // system back behaviour runs only from the home tab.
        if (currentItem != 0) {
            navigation.setSelectedItemId(R.id.navHome);
            return;
        }
        super.onBackPressed();
    }
}
