/*
 * Shows a paged list of yoga entries for the category passed in the launching Intent. Paginate
 * watches the RecyclerView and calls onLoadMore near the end of the list. That raises the page
 * counter and calls getYogaCat, whose response appends the page to yogaCatList (the same list the
 * adapter holds) and takes the page count from the server. The shared fields pages, total_pages
 * and loading decide whether another load may start. Header icons open the filter, search or
 * account screens, and onResume rebuilds the adapter with the subscription values stored by the
 * last response.
 */
package com.quarirex.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.quarirex.android.adapter.AdapterYogaList;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.fragments.FragmentYogaCat;
import com.quarirex.android.models.YogaListInfo;
import com.quarirex.android.models.YogaListResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.views.CircularImageViewBlack;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One onClick handles all four header icons, which are registered with this activity in onCreate.
 */
public class ActivityYogaCatList extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private RecyclerView rvYoga;
    private AdapterYogaList adapterYogaCat;
    private View rootView;
    private LinearLayoutManager manager;
    private ArrayList<YogaListInfo> yogaCatList;
    private SkeletonScreen skeYoga;
    private ImageView imgFilter, imgSearch, imgBack;
    private CircularImageViewBlack imgUser;
    private Retrofit retrofit;
    private SharedPreferences sharedPreferences;
    private long mLastClickTime = 0;
    private Handler handler;
    private FragmentYogaCat.OnFragmentInteractionListener mListener;
    private String freeCountMsg;
    private int freeCount;
    private DatabaseHelper db;
    private TextView tvNotiBadge, tvYogaBadge, tvTitle;
    /**
     * Last page requested. It starts at 0, so the first onLoadMore asks for page 1.
     */
    private int pages = 0;
    /**
     * Starts at 1, so hasLoadedAllItems is false before any response. After each successful load
     * it holds the server's last page.
     */
    private int total_pages = 1;
    /**
     * While true, Paginate treats a load as running and does not call onLoadMore.
     */
    private boolean loading = false;
    private Paginate mPaginate;
    private boolean aiSubscriptionStatus = false;
    private String userStatus = "", userImg = "", subscriptionStatus = "";
    /**
     * Clears loading one second after a request starts. It runs on a timer, not on the response,
     * so the next page may be asked for even while the previous request is still running.
     */
    private Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };
    private Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Example: with pages 0 and total_pages 1, page 1 is requested. If the response
            // reports lastPage 3, later calls request pages 2 and 3, and then this check fails.
            if (pages < total_pages) {
                pages++;
                loading = true;
                getYogaCat("" + pages);
                handler.postDelayed(fakeCallback, 1000);
            }
            // Outside the branch nothing clears loading again. Once pages equals total_pages,
            // hasLoadedAllItems already reports true.
            loading = true;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paging ends on equality, for example pages 3 with total_pages 3.
            return pages == total_pages;
        }
    };
    private String strCategory = "",catTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yoga_cat_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        retrofit = RetrofitUtils.getRetrofit(this);

        // "cat" is sent as the category in every page request. catTitle may be null and is only
        // shown when present.
        strCategory = getIntent().getStringExtra("cat");
        catTitle = getIntent().getStringExtra("catTitle");

        tvNotiBadge = findViewById(R.id.tvNotiBadge);
        tvYogaBadge = findViewById(R.id.tvYogaBadge);

        db = DatabaseHelper.getInstance(this);
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, MODE_PRIVATE);
        // Cached AI flag, false if never saved. It is used for the first adapter until a response
        // replaces it.
        aiSubscriptionStatus = sharedPreferences.getBoolean("aiStatus", false);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        /** Get User Status */

        userStatus = db.getUserStatus();

        // getUserStatus must not return null, since isEmpty is called on it. An empty status hides
        // the notification badge.
        if (userStatus.isEmpty()) {
            tvNotiBadge.setVisibility(View.GONE);
        } else {
            tvNotiBadge.setVisibility(View.VISIBLE);
        }

        rvYoga = findViewById(R.id.rvYoga);
        imgFilter = findViewById(R.id.imgFilter);
        imgSearch = findViewById(R.id.imgSearch);
        imgBack = findViewById(R.id.imgBack);
        imgUser = findViewById(R.id.imgUser);
        tvTitle = findViewById(R.id.tvTitle);
        yogaCatList = new ArrayList<>();

        rvYoga.setHasFixedSize(true);
        manager = new LinearLayoutManager(this);
        rvYoga.setLayoutManager(manager);

        if(catTitle!=null) {
            tvTitle.setText(catTitle);
        }

        imgUser.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        tvYogaBadge.setText("0");

        yogaCatList = new ArrayList<>();

        // Resets the paging state before Paginate is attached, so loading starts again from page
        // 1.
        handler = new Handler();
        handler.removeCallbacks(fakeCallback);
        loading = false;
        pages = 0;

        // The adapter keeps this list instance, so rows appended by getYogaCat appear after
        // notifyDataSetChanged. subscriptionStatus is still "" at this point.
        adapterYogaCat = new AdapterYogaList(this, yogaCatList, subscriptionStatus, aiSubscriptionStatus);
        adapterYogaCat.notifyDataSetChanged();
        rvYoga.setAdapter(adapterYogaCat);

        // getYogaCat is called only from onLoadMore, so even the first page arrives through
        // Paginate. Threshold 2 starts a load when the list is within two items of its end, and a
        // loading row is added while isLoading returns true.
        mPaginate = Paginate.with(rvYoga, callbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();
    }

    private void getYogaCat(String page) {
        // A new skeleton screen is bound for every page request, and both callbacks below hide it.
        skeYoga = Skeleton.bind(rvYoga)
                .adapter(adapterYogaCat)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_yoga_cat_ske)
                .show();

        // The query carries the page number, a page size of "50" and the category from the Intent.
        retrofit.create(RestCallInterface.class).getYogaList(page+"", "50",strCategory).enqueue(new Callback<YogaListResp>() {
            @Override
            public void onResponse(Call<YogaListResp> call, Response<YogaListResp> response) {
                try {
                    skeYoga.hide();
                    if (response.isSuccessful()) {
                        YogaListResp yogaCat = response.body();

                        // These values are only kept in fields here. The adapter receives them
                        // when onResume rebuilds it.
                        aiSubscriptionStatus = yogaCat.isAiSubscriptionStatus();

                        subscriptionStatus = ((MyApplication) getApplication()).getSubscriptionStatus();

                        // Null is turned into "", so the adapter always receives a non-null
                        // string.
                        if (subscriptionStatus == null) {
                            subscriptionStatus = "";
                        }

                        // Status is compared as text against "true", and a null list counts as a
                        // failure whose server message is shown.
                        if (response.body().getStatus().toString().equals("true") && response.body().getYogaCatInfo() != null) {
                            // Replaces the title taken from the Intent. onResume sets the Intent
                            // title back.
                            tvTitle.setText(response.body().getCategoryTitle());

                            // Example: lastPage 4 lets onLoadMore continue until pages reaches 4.
                            total_pages = response.body().getLastPage();

                            ArrayList<YogaListInfo> yogaCatInfo = (ArrayList<YogaListInfo>) response.body().getYogaCatInfo();
                            // Pages are appended, never replaced, so the list grows by up to 50
                            // rows per page.
                            yogaCatList.addAll(yogaCatInfo);
                            adapterYogaCat.notifyDataSetChanged();

                        } else {
                            Toast.makeText(ActivityYogaCatList.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                    } else {
                        // Codes 500 to 504 end in the empty branch above with no message. For
                        // other failures the error body is parsed as JSON and its "message" is
                        // shown, and any parse error is only logged.
                        try {
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(ActivityYogaCatList.this, errorObject.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere above, such as from a missing body or field,
                    // is printed and leaves the list as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<YogaListResp> call, Throwable t) {
                // On network or conversion failure, the skeleton is hidden and the error text is
                // shown. Paging fields are not rolled back, so the failed page number stays
                // counted.
                skeYoga.hide();
                t.printStackTrace();
                Toast.makeText(ActivityYogaCatList.this, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the free access count. freeCount and freeCountMsg are set only when the response
     * status is true, and any exception in the handler is ignored.
     */
    private void getAccessCount() {
        retrofit.create(RestCallInterface.class).getFreeAccessCount().enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                try {
                    Log.e("onResponse", "count"+String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        AccessCountRespo freeCountRespo = response.body();
                        if (freeCountRespo.getStatus()) {
                            freeCount = freeCountRespo.getAccessCountModel().getCount();
                            freeCountMsg = freeCountRespo.getAccessCountModel().getMessage();
                            Log.e("freeCount", "" + freeCount);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t) {
                t.printStackTrace();
                Log.e("onFailure", "count"+t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps move the timestamp. Example: taps at 5000 ms and 6100 ms are
        // accepted, and one at 5600 ms is dropped.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgFilter:
                startActivity(new Intent(ActivityYogaCatList.this, ActivityApplyFilter.class));
                // The filter screen slides up while this one stays in place.
                overridePendingTransition(R.anim.slide_up_filter, R.anim.stay);
                break;

            case R.id.imgSearch:
                // User status is read again on each tap, so a login made after onCreate is taken
                // into account. Users with an empty status are sent to the account screen instead.
                userStatus = db.getUserStatus();
                if (userStatus.isEmpty()) {
                    startActivity(new Intent(this, ActivityMyAccountWL.class));
                } else {
                    startActivity(new Intent(this, ActivitySearch.class));
                }
                break;

            case R.id.imgUser:
                userStatus = db.getUserStatus();
                if (userStatus.isEmpty()) {
                    startActivity(new Intent(this, ActivityMyAccountWL.class));
                } else {
                    startActivity(new Intent(this, ActivityMyAccount.class));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter over the same list picks up the subscriptionStatus and
        // aiSubscriptionStatus saved by the last response. Rows already loaded are kept.
        adapterYogaCat = new AdapterYogaList(this, yogaCatList, subscriptionStatus, aiSubscriptionStatus);
        adapterYogaCat.notifyDataSetChanged();
        rvYoga.setAdapter(adapterYogaCat);
        if(catTitle!=null) {
            tvTitle.setText(catTitle);
        }
    }
}
