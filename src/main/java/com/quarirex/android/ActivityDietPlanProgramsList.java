/*
 * Lists featured programs that have a diet plan, loading them page by page into a RecyclerView
 * through the Paginate library. Paginate asks the callbacks whether a load is running and whether
 * all pages are in. onLoadMore advances the page counter and calls getDietPrograms, whose response
 * appends to the shared myProList and updates total_pages from the server's last page. A skeleton
 * shimmer covers the list during each request, and a delayed runnable on handler clears the
 * loading flag three seconds after each load starts.
 */
package com.quarirex.android;

import android.content.Context;
import android.graphics.Color;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.quarirex.android.adapter.AdapterDietProgramList;
import com.quarirex.android.models.NutritionPlan.DietPrograms;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityDietPlanProgramsList extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Retrofit retrofit;
    private long mLastClickTime = 0;
    private Toolbar toolbar;

    private TextView tvTitle;
    private ImageView imgNavBack;

    private LinearLayoutManager layoutManager;
    private RecyclerView rvProgramCat;
    private AdapterDietProgramList adapterProCat;
    private ArrayList<DietPrograms.DietProgramInfo> myProList;
    private Handler handler;
    private Paginate mPaginate;
    private SkeletonScreen skePro;
    /**
     * Last page number requested; it starts at 0, so the first onLoadMore asks for page 1.
     */
    private int pages = 0;
    private String catId;
    /**
     * Set from the server's last page after each successful response; it stays 1 until then, so
     * the first load is allowed.
     */
    private int total_pages = 1;
    private boolean loading = false;

    /**
     * Clears the loading flag 3 seconds after a load is started, whatever the outcome of the
     * request; onDestroy removes it so it cannot run after the screen is gone.
     */
    private final Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {
            loading= false;
        }
    };

    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Example: with pages 0 and total_pages 1, page "1" is requested; if that reply
            // reports a last page of 3, later calls request pages 2 and 3, after which pages ==
            // total_pages stops further loads.
            if (pages < total_pages) {
                //Load more data for the list
                pages += 1;
                loading = true;
                if (isOnline(mContext)) {
                    // The counter has already advanced, so when offline this page is skipped
                    // rather than retried by this path.
                    getDietPrograms(""+pages);
                } else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(fakeCallback, 3000); //3 sec delay
            }
            loading = true;

        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Equality test: loading stops once the counter reaches the server's last page.
            return pages == total_pages;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plan_programs);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        myProList = new ArrayList<>();

        //initialize toolbar
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        toolbar.setTitleTextColor(Color.BLACK);
        imgNavBack = findViewById(R.id.imgNavBack);
        tvTitle = findViewById(R.id.tvTitle);

        rvProgramCat = (RecyclerView) findViewById(R.id.rvProgramCat);
        rvProgramCat.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(mContext);
        rvProgramCat.setLayoutManager(layoutManager);

        handler = new Handler();
        handler.removeCallbacks(fakeCallback);
        pages = 0;
        //Initialize Adapter
        adapterProCat = new AdapterDietProgramList(this, myProList);
        adapterProCat.notifyDataSetChanged();
        rvProgramCat.setAdapter(adapterProCat);

        // Paginate triggers onLoadMore when the list is within 2 items of its end, and it shows a
        // loading row of span 1 while isLoading returns true.
        mPaginate = Paginate.with(rvProgramCat, callbacks)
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

        catId = getIntent().getStringExtra("catId");
        imgNavBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgNavBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Requests one page of 50 items. On success with status "true" and a non-null list, the items
     * are appended to myProList and the title is set; otherwise the server's message is toasted.
     * Error codes 500 to 504 are silent, other error bodies show their JSON "message", and a parse
     * failure is only logged.
     */
    private void getDietPrograms(String pageNumber) {
        // Shows 10 shimmer placeholder rows in the list item layout while the request runs; each
        // callback path hides them.
        skePro = Skeleton.bind(rvProgramCat).adapter(adapterProCat).shimmer(true).angle(10)
                .frozen(true).duration(1200).count(10).load(R.layout.list_item_all_diet_plans).show();
        RestCallInterface methodservice = retrofit.create(RestCallInterface.class);
        methodservice.getDietPlanProgramsList(""+pageNumber,"50")
                .enqueue(new Callback<DietPrograms>() {
                    @Override
                    public void onResponse(Call<DietPrograms> call, Response<DietPrograms> response) {
                        if (response.isSuccessful()) {
                            skePro.hide();
                            if (response.body().getStatus().toString().equals("true") && response.body().getDietProgramInfo() != null) {
                                tvTitle.setText(getString(R.string.featured_programs_with_diet_plan));
                                total_pages = response.body().getLastPage();
                                ArrayList<DietPrograms.DietProgramInfo> newData = (ArrayList<DietPrograms.DietProgramInfo>) response.body().getDietProgramInfo();
                                myProList.addAll(newData);
                                adapterProCat = new AdapterDietProgramList(mContext, myProList);
                                adapterProCat.notifyDataSetChanged();
                            }else{
                                Toast.makeText(mContext, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            skePro.hide();
                            if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                                // server errors are not reported to the user
                            } else {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }

                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<DietPrograms> call, Throwable t) {
                        skePro.hide();
                        t.printStackTrace();
                        Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(fakeCallback);
        super.onDestroy();
    }

}
