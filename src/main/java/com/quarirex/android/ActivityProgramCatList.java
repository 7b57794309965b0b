/*
 * Lists the programs of one category, whose ID comes from the catId extra, by fetching them from
 * the server for the "android" platform while a shimmering skeleton of ten placeholder rows covers
 * the list. The list is fetched in onCreate when a connection is available, and again in onResume
 * whenever Constants.TRANSACTION_SUCCESS_ONBACKPRESSED is set, a flag ActivityPaymentPending sets
 * after a login; because onResume follows onCreate, a set flag means two requests on first start.
 * A text view takes the list's place when no programs are known, and the back icon accepts at most
 * one tap per second.
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.adapter.AdapterProCatListing;
import com.quarirex.android.models.programs.proCatList.ProCatListInfo;
import com.quarirex.android.models.programs.proCatList.ProCatListResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityProgramCatList extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Context mContext;
    private Retrofit retrofit;
    private ImageView imgNavBack;
    private TextView tvTitle, tvNoContent;
    private RecyclerView rvProgramCat;
    private LinearLayoutManager layoutManager;
    /**
     * Starts empty and is replaced, not appended to, by each successful response; failed loads
     * keep the last contents.
     */
    private ArrayList<ProCatListInfo> proCatList;
    private AdapterProCatListing adapterProCat;
    private String catId;
    /**
     * Placeholder bound over the list for the current request; each callback path hides it.
     */
    private SkeletonScreen skePro;
    /**
     * Time of the last accepted click in elapsed-realtime milliseconds; starting at 0 lets the
     * first click through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // This class never clears the flag, so once it is set every resume fetches the list again.
        if (Constants.TRANSACTION_SUCCESS_ONBACKPRESSED){
            getProcatListing();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_popular);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        proCatList = new ArrayList<>();
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_LAYOUT_IN_SCREEN is only added on Lollipop and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        toolbar.setTitleTextColor(0xFF000000);
        imgNavBack =  findViewById(R.id.imgNavBack);

        tvTitle =  findViewById(R.id.tvTitle);
        rvProgramCat =  findViewById(R.id.rvProgramCat);
        tvNoContent =  findViewById(R.id.tvNoContent);

        // Item changes do not resize the RecyclerView itself, so it can skip re-measuring its own
        // bounds.
        rvProgramCat.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext);
        rvProgramCat.setLayoutManager(layoutManager);
        // Null when the extra is missing; it is sent to the server unchanged.
        catId = getIntent().getStringExtra("catId");

        if (isOnline(mContext)) {
            getProcatListing();
        } else {
            Toast.makeText(mContext,"Internet is not available...", Toast.LENGTH_SHORT).show();
        }

        imgNavBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: a click accepted at 5000 ms blocks one at 5600 ms (600 < 1000) but lets one
        // through at 6100 ms.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.imgNavBack:
                onBackPressed();
                break;
        }
    }

    private void getProcatListing() {
        // On the first call adapterProCat is still null; later calls bind the skeleton with the
        // adapter from the previous load.
        skePro = Skeleton.bind(rvProgramCat)
                .adapter(adapterProCat)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_all_most_popular_ske)
                .show();

        RestCallInterface apiService =  retrofit.create(RestCallInterface.class);
        Call<ProCatListResp> call = apiService.getProCatList(catId,"android");
        call.enqueue(new Callback<ProCatListResp>() {
            @Override
            public void onResponse(Call<ProCatListResp> call, Response<ProCatListResp> response) {
                if (response.isSuccessful()) {
                    skePro.hide();
                    // The cast needs the parsed list to be an ArrayList at runtime; each response
                    // gets a new adapter instead of updating the old one.
                    if (response.body().getStatus().toString().equals("true") && response.body().getProCatListInfo() != null) {
                        tvTitle.setText(""+response.body().getCategoryTitle());
                        proCatList = (ArrayList<ProCatListInfo>) response.body().getProCatListInfo();
                        adapterProCat = new AdapterProCatListing(mContext,proCatList);
                        rvProgramCat.setAdapter(adapterProCat);
                    } else {
                        // When status is not "true" or the list is null, proCatList keeps its
                        // earlier contents, so the empty-state check below reflects the previous
                        // load.
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (proCatList.size() > 0) {
                        tvNoContent.setVisibility(View.GONE);
                        rvProgramCat.setVisibility(View.VISIBLE);
                    } else {
                        tvNoContent.setVisibility(View.VISIBLE);
                        rvProgramCat.setVisibility(View.GONE);
                    }
                } else {
                    skePro.hide();
                    // On an HTTP error, rows from an earlier load stay visible; the empty state
                    // appears only when nothing was loaded before.
                    if (proCatList.size() == 0) {
                        tvNoContent.setVisibility(View.VISIBLE);
                        rvProgramCat.setVisibility(View.GONE);
                    }
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProCatListResp> call, Throwable t) {
                // Network failures hide the skeleton but leave the list and empty-state visibility
                // as they were.
                skePro.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
