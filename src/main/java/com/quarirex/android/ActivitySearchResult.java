/*
 * Builds a tabbed results screen over four shared result lists. onCreate derives the header and
 * the tab labels from the list sizes, hands the labels to a pager adapter that creates one
 * fragment per position, and then selects the first tab that is not empty. Nothing is fetched
 * here, so the lists must be filled before the activity starts. Their sizes are read only once, so
 * later changes to the lists do not update the labels.
 */
package com.quarirex.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarirex.android.fragments.FragmentSearchExercise;
import com.quarirex.android.fragments.FragmentSearchProgram;
import com.quarirex.android.fragments.FragmentSearchRecipe;
import com.quarirex.android.fragments.FragmentSearchYoga;
import com.quarirex.android.util.Constants;

/**
 * The results of the last search, in four tabs: exercises, yoga, programs and recipes. The tabs
 * read the shared lists in Constants (searchExerciseList etc.) that the search filled. Extras:
 * "searchTxt" and "count" (total, as a String); both may be missing (e.g. back from login).
 */
public class ActivitySearchResult extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        ImageView imgBack = findViewById(R.id.imgBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvCount = findViewById(R.id.tvCount);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        imgBack.setOnClickListener(this);

        String searchTxt = getIntent().getStringExtra("searchTxt");
        String count = getIntent().getStringExtra("count");
        // When no "count" extra arrives, the total is the sum of the four list sizes. For example,
        // 3 exercises, 0 yoga, 2 programs and 1 recipe give "6".
        if (TextUtils.isEmpty(count)) {
            count = String.valueOf(Constants.searchExerciseList.size() + Constants.searchYogaList.size()
                    + Constants.searchProgramList.size() + Constants.searchRecipeList.size());
        }
        // Without a search text the count line is hidden, so a count is displayed only next to a
        // query.
        if (!TextUtils.isEmpty(searchTxt)) {
            tvTitle.setText(searchTxt);
            tvCount.setText(getString(R.string.ex_results_count, count, searchTxt));
        } else {
            tvTitle.setText(R.string.ex_search_results);
            tvCount.setVisibility(View.GONE);
        }

        // Each label carries its list size, so an exercise tab with 3 results reads as its string
        // followed by " (3)". The length of this array also fixes the adapter's page count at
        // four.
        final String[] titles = {
                getString(R.string.ex_tab_exercise) + " (" + Constants.searchExerciseList.size() + ")",
                getString(R.string.ex_tab_yoga) + " (" + Constants.searchYogaList.size() + ")",
                getString(R.string.ex_tab_programs) + " (" + Constants.searchProgramList.size() + ")",
                getString(R.string.ex_tab_recipes) + " (" + Constants.searchRecipeList.size() + ")"};
        // A limit of 3 keeps the other three pages alive beside the current one, so with four tabs
        // no result fragment is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ResultPagerAdapter(getSupportFragmentManager(), titles));
        // The tabs take their text from getPageTitle, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Open on the first tab that has results.
        int[] sizes = {Constants.searchExerciseList.size(), Constants.searchYogaList.size(),
                Constants.searchProgramList.size(), Constants.searchRecipeList.size()};
        // If every list is empty, no call is made and the pager stays on the exercise tab at
        // position 0.
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] > 0) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    /**
     * The page count comes from the titles array. Positions 0 to 2 map to the exercise, yoga and
     * program fragments, and any other position maps to recipes.
     */
    private static class ResultPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        ResultPagerAdapter(FragmentManager fm, String[] titles) {
            // With this behavior only the visible fragment is moved to the resumed state, and the
            // others stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The fragment manager calls getItem only when it holds no fragment for a position, so
            // each call builds a fresh fragment without arguments.
            switch (position) {
                case 0:
                    return new FragmentSearchExercise();
                case 1:
                    return new FragmentSearchYoga();
                case 2:
                    return new FragmentSearchProgram();
                default:
                    return new FragmentSearchRecipe();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
