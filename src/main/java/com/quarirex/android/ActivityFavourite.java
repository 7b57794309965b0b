/*
 * Fetches the favourites once per creation of the screen into the static shared lists, and only
 * then builds the two-tab pager. The tab fragments are therefore created after the lists hold the
 * answer. Every way the call can end builds the pager, except a 401 and a screen that is already
 * finishing. So the tabs also appear when loading fails, with the lists left empty by the clear in
 * onCreate. Offline, the pager is built straight away over the empty lists.
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarirex.android.fragments.FragmentFavExercise;
import com.quarirex.android.fragments.FragmentFavYoga;
import com.quarirex.android.models.favourite.FavouriteInfo;
import com.quarirex.android.models.favourite.FavouriteResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's favourites: loads the favourite list into Constants.favExerciseList / favYogaList and
 * shows them in two tabs (FragmentFavExercise, FragmentFavYoga), where an item can be removed.
 * The fragments call logoutUser() (BaseActivity) on this activity when the session has expired.
 */
public class ActivityFavourite extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        tvTitle.setText(R.string.favourites);
        imgBack.setOnClickListener(this);

        // The lists are static and filled with addAll. Without this clear, a second visit would
        // append the same items again and show duplicates.
        Constants.favExerciseList.clear();
        Constants.favYogaList.clear();
        if (isOnline(mContext)) {
            getFavourites();
        } else {
            Utils.showNoInternetMsg(mContext);
            setupViewPager();
        }
    }

    private void getFavourites() {
        showProgress(mContext);
        RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class)
                .getFavData()
                .enqueue(new Callback<FavouriteResp>() {
                    @Override
                    public void onResponse(Call<FavouriteResp> call, Response<FavouriteResp> r) {
                        hideProgress();
                        // The progress indicator is hidden before this check so that it is
                        // dismissed even when the screen is closing. After that, a finishing
                        // activity gets no toast and no fragment transaction.
                        if (isFinishing()) {
                            return;
                        }
                        if (r.isSuccessful() && r.body() != null) {
                            FavouriteInfo info = r.body().getFavouriteInfo();
                            // Only an explicit TRUE status counts as success. A false or null
                            // status shows the answer's message instead and leaves both lists
                            // empty.
                            if (Boolean.TRUE.equals(r.body().getStatus()) && info != null) {
                                // Each list may be missing from the answer independently. A
                                // missing one simply leaves that tab empty.
                                if (info.getFavouriteExercise() != null) {
                                    Constants.favExerciseList.addAll(info.getFavouriteExercise());
                                }
                                if (info.getFavouriteYoga() != null) {
                                    Constants.favYogaList.addAll(info.getFavouriteYoga());
                                }
                            } else {
                                Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 401) {
                            logoutUser();
                            return;
                        } else if (r.code() < 500) {
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                            }
                        }
                        setupViewPager();
                    }

                    @Override
                    public void onFailure(Call<FavouriteResp> call, Throwable e) {
                        hideProgress();
                        if (isFinishing()) {
                            return;
                        }
                        // This covers transport failures and answers that could not be read. The
                        // pager is still built so that the screen is not left blank.
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        setupViewPager();
                    }
                });
    }

    private void setupViewPager() {
        // The order of the addFrag calls fixes the positions: 0 is exercise and 1 is yoga.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(FragmentFavExercise.newInstance("", ""), getString(R.string.exercise));
        adapter.addFrag(FragmentFavYoga.newInstance("", ""), getString(R.string.yoga));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    /**
     * Keeps two parallel lists, and index i in both describes the same page; addFrag is the only
     * writer and keeps them in step. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible
     * page's fragment reaches the resumed state.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Valid positions are 0 to getCount() - 1. A larger index would throw from the list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
