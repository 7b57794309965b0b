/*
 * Opens search from home and first submits a whitespace-only query, which must raise a toast and a
 * field error and start no activity. It then types "hi", waits for a suggestion, submits, and
 * checks the result count. The four result tabs are checked in order: each tab's label and count,
 * that tapping it moves the pager to the same index, and that the matching fragment's visible text
 * contains every expected title. The pages and shown arrays are parallel, indexed by tab position.
 */
package com.quarirex.android.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivitySearch;
import com.quarirex.android.ActivitySearchResult;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.android.fragments.FragmentSearchExercise;
import com.quarirex.android.fragments.FragmentSearchProgram;
import com.quarirex.android.fragments.FragmentSearchRecipe;
import com.quarirex.android.fragments.FragmentSearchYoga;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search from home: an empty query is refused; a query's results fill the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void emptyQueryIsRefusedAndAQueryShowsResultsInEveryTab() throws Exception {
        ActivityHome home = AppRun.home();
        AppRun.tap(home.findViewById(R.id.imgSearch));
        ActivitySearch search = AppRun.follow(ActivitySearch.class);
        EditText box = search.findViewById(R.id.etSearch);
        // Two spaces count as an empty query, so the refusal path is tested with blank text rather
        // than with none at all.
        box.setText("  ");
        AppRun.tap(search.findViewById(R.id.imgSearch));
        assertEquals("Please enter something to search", ShadowToast.getTextOfLatestToast());
        assertNotNull(box.getError());
        // A second of settling gives any delayed navigation time to fire before the test asserts
        // that nothing was started.
        AppRun.settle(1000);
        assertNull(AppRun.nextStarted());

        box.setText("hi");
        // The returned view is ignored; the call serves as a wait until the suggestion list offers
        // "Hip Openers" for "hi".
        AppRun.item(search, R.id.lvSuggestions, "Hip Openers"); // suggestions while typing
        AppRun.tap(search.findViewById(R.id.imgSearch));
        ActivitySearchResult result = AppRun.follow(ActivitySearchResult.class);
        // Six is the sum of the tab counts below: 1 exercise, 2 yoga, 1 program and 2 recipes.
        assertEquals("6 results for \"hi\"", ((TextView) result.findViewById(R.id.tvCount)).getText().toString());

        TabLayout tabs = result.findViewById(R.id.tabLayout);
        ViewPager pager = result.findViewById(R.id.viewPager);
        Class<?>[] pages = {FragmentSearchExercise.class, FragmentSearchYoga.class, FragmentSearchProgram.class, FragmentSearchRecipe.class};
        // In each row, element 0 is the tab label with its count and the remaining elements are
        // titles that must appear on that page; the number of titles matches the count in the
        // label.
        String[][] shown = {{"Exercise (1)", "Burpees"}, {"Yoga (2)", "Hip Openers", "Breathing Basics"},
                {"Programs (1)", "30 Day Fat Burn"}, {"Recipes (2)", "Egg White Omelette", "Green Smoothie"}};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(shown[i][0], String.valueOf(tabs.getTabAt(i).getText()));
            AppRun.tap(tabs.getTabAt(i).view);
            assertEquals(i, pager.getCurrentItem());
            // The fragment is looked up by class rather than by pager position, so the test still
            // holds if the adapter's fragment order in the manager differs.
            Fragment page = page(result, pages[i]);
            for (int k = 1; k < shown[i].length; k++) {
                String title = shown[i][k];
                List<String> text = new ArrayList<>();
                // The title is captured in a fresh local for the lambda; the list is cleared on
                // each poll, so a failure message shows the final snapshot.
                assertTrue(title + " not in " + text, AppRun.await(() -> {
                    text.clear();
                    AppRun.visibleText(page.getView(), text);
                    return text.contains(title);
                }));
            }
        }
    }

    /**
     * Returns the first fragment of the given class among those the activity's fragment manager
     * holds, and fails with an AssertionError naming the class if none matches.
     */
    private static Fragment page(ActivitySearchResult result, Class<?> type) {
        for (Fragment f : result.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }
}
