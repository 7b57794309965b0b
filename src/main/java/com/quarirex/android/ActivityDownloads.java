/*
 * Shows the user's downloaded content in tabs, one for each content kind (programs, exercise,
 * yoga) that has at least one download row in the database. On creation, if the ExoPlayer download
 * service is not running, each unfinished download row is reset to "pending". Then, when a network
 * is available, the service is started and asked to resume. The tabs are rebuilt by setupViewPager
 * at startup and whenever a local "Downloads_changed" broadcast carries listChanged set to true.
 * Each rebuild that produces tabs unregisters and re-registers that receiver. Back navigation
 * depends on connectivity and on the ActivityFrom extra.
 */
package com.quarirex.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.tabs.TabLayout;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.fragments.FragmentDownloadExercise;
import com.quarirex.android.fragments.FragmentDownloadPrograms;
import com.quarirex.android.fragments.FragmentDownloadYoga;
import com.quarirex.android.offlineDownloads.ExoplayerDownloadService;
import com.quarirex.android.offlineDownloads.OfflineUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityDownloads extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvNoContent;
    private Context mContext;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DatabaseHelper db;
    /**
     * Caller tag from the ActivityFrom extra. It chooses the initially selected tab in
     * setupViewPager, and the value "offline" (any case) makes back navigation relaunch the home
     * screen.
     */
    private String activityFrom = "";
    private OfflineUtils offlineUtils;
    /**
     * Rebuilds the tabs only when the broadcast's listChanged extra is true; a broadcast without
     * it defaults to false and is ignored.
     */
    private BroadcastReceiver listChangeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean listChanged = intent.getBooleanExtra("listChanged", false);
            if (listChanged) {
                setupViewPager(viewPager);
            }
        }
    };
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, used by onClick to drop
     * repeated taps.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvNoContent = (TextView) findViewById(R.id.tvNoContent);
        activityFrom = "";
        if (getIntent().hasExtra("ActivityFrom")) {
            activityFrom = getIntent().getStringExtra("ActivityFrom");
        }
        db = DatabaseHelper.getInstance(this);
        offlineUtils = new OfflineUtils(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // Statuses are reset only when the service is not running, so a live service's in-progress
        // rows are left untouched.
        if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
            updateDownloadStatus();
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are linked before any adapter is set, so each later setAdapter call in
        // setupViewPager refreshes the tab titles.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);
        imgBack.setOnClickListener(this);
        setTitle("");
    }

    /**
     * Compares class names against every running service the ActivityManager reports, returning on
     * the first match and false when none match.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers the three kinds separately because their rows use different keys. Program rows pass
     * both id and mdpId, while yoga and exercise rows pass an empty first id and their own yogaId
     * or exeId.
     */
    private void updateDownloadStatus() {
        ArrayList<HashMap<String, String>> getProgramDownloadData = db.getDownloadData("programs");
        for (int i = 0; i < getProgramDownloadData.size(); i++) {
            if (!getProgramDownloadData.get(i).get("status").equals("Completed")) {
                LogUtils.LOGD("Downloader", "updateProgramStatus for");
                db.updateProgramStatus(getProgramDownloadData.get(i).get("id"), getProgramDownloadData.get(i).get("mdpId"), "pending", "programs");
            }
        }
        ArrayList<HashMap<String, String>> getYogaDownloadData = db.getDownloadData("yoga");
        for (int i = 0; i < getYogaDownloadData.size(); i++) {
            if (!getYogaDownloadData.get(i).get("status").equals("Completed")) {
                db.updateProgramStatus("", getYogaDownloadData.get(i).get("yogaId"), "pending", "yoga");
            }
        }
        ArrayList<HashMap<String, String>> getExerciseDownloadData = db.getDownloadData("exercise");
        for (int i = 0; i < getExerciseDownloadData.size(); i++) {
            if (!getExerciseDownloadData.get(i).get("status").equals("Completed")) {
                db.updateProgramStatus("", getExerciseDownloadData.get(i).get("exeId"), "pending", "exercise");
            }
        }
        // Nothing is resumed offline; the rows simply stay pending until the service is started on
        // a later opening.
        if (Utils.isNetworkAvailable(mContext)) {
            try {
                DownloadService.start(mContext, ExoplayerDownloadService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
            }
            DownloadService.sendResumeDownloads(mContext, ExoplayerDownloadService.class, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Debounce: with a click accepted at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is
        // dropped. Dropped taps do not move the timestamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Detaches the old adapter before a new one with fresh fragments is built, since this runs
        // again on every list-change broadcast.
        viewPager.setAdapter(null);
        ArrayList<HashMap<String, String>> getProgramDownloadData = db.getDownloadData("programs");
        ArrayList<HashMap<String, String>> getExerciseDownloadData = db.getDownloadData("exercise");
        ArrayList<HashMap<String, String>> getYogaDownloadData = db.getDownloadData("yoga");
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // A value of -1 marks an absent tab, and position counts the tabs added so far. Example:
        // with no programs but both exercise and yoga present, exe becomes 0, yoga becomes 1, and
        // program stays -1.
        int program = -1, exe = -1, yoga = -1;
        int position = 0;
        if (getProgramDownloadData.size() > 0) {
            adapter.addFrag(new FragmentDownloadPrograms(), "Programs");
            program = position;
            position++;
        }
        if (getExerciseDownloadData.size() > 0) {
            adapter.addFrag(new FragmentDownloadExercise(), "Exercise");
            exe = position;
            position++;
        }
        if (getYogaDownloadData.size() > 0) {
            adapter.addFrag(new FragmentDownloadYoga(), getString(R.string.title_fragment_yoga));
            yoga = position;
            position++;
        }
        if (adapter.getCount() > 0) {
            tvNoContent.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // Keeps every other tab alive offscreen, with a minimum of 1. For example, 3 tabs give
            // a limit of 2 and a single tab gives 1.
            int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(limit);
            // Only the exercise and yoga detail screens preselect a tab; any other caller leaves
            // the pager on its first page.
            switch (activityFrom) {
                case "ActivityExerciseDtls":
                    viewPager.setCurrentItem(exe, true);
                    break;
                case "ActivityYogaDtls":
                    viewPager.setCurrentItem(yoga, true);
                    break;
            }
            // Unregistering first keeps repeated rebuilds from registering the same receiver
            // twice.
            unregisterLocalBroadcast();
            registerLocalBroadcast();
        } else {
            // With no download rows of any kind, only the empty-content message is shown and no
            // receiver is registered.
            tvNoContent.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver and detaches the adapter so neither outlives the activity.
        unregisterLocalBroadcast();
        viewPager.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A caller marked offline is replaced by a fresh home task when back is pressed online;
        // offline, a toast is shown and the user stays here.
        if (activityFrom.equalsIgnoreCase("offline")) {
            if (isOnline(mContext)) {
                Intent intentHome = new Intent(ActivityDownloads.this, ActivityHome.class);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentHome);
            } else {
                Toast.makeText(ActivityDownloads.this, "No Internet connection", Toast.LENGTH_SHORT).show();
            }
        } else if (isOnline(mContext)) {
            super.onBackPressed();
        } else {
            Toast.makeText(ActivityDownloads.this, "No Internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps fragments and titles in parallel lists indexed by page, so the order of addFrag calls
     * fixes the tab order and the indices computed in setupViewPager.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            // A new adapter is built on every rebuild, and each construction clears the list that
            // getFragments returns before any pages are added.
            java.util.List<Fragment> mList = manager.getFragments();
            if (mList != null) {
                mList.clear();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the exact fragment instance added by addFrag rather than creating a new one
            // for the position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void registerLocalBroadcast() {
        // Registered for the "Downloads_changed" action only. An IllegalArgumentException is
        // printed rather than propagated.
        try {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(listChangeListener, new IntentFilter("Downloads_changed"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void unregisterLocalBroadcast() {
        try {
            // On the first rebuild, or when no tabs were ever shown, the receiver is not
            // registered yet. The resulting IllegalArgumentException is caught, so calling this
            // first is harmless.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(listChangeListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
