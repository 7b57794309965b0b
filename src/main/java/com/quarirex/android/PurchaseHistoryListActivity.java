/*
 * Screen that fetches the user's purchase history from the REST API through Retrofit and shows it
 * in a vertical RecyclerView. On creation, if the device is online, it loads with a shimmer
 * skeleton over the list. Pull-to-refresh reloads using the swipe spinner, and so does onResume
 * when Constants.TRANSACTION_SUCCESS_ONBACKPRESSED is set. The async callback replaces the
 * adapter's data, toggles the empty-state text and stops the spinner. Error bodies other than 500
 * to 504 are parsed as JSON and shown as a toast.
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarirex.android.adapter.AdapterPurchaseHistory;
import com.quarirex.android.models.subscriptions.PurchaseHistoryInfo;
import com.quarirex.android.models.subscriptions.PurchaseHistoryResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PurchaseHistoryListActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private ImageView ivBack;
    private TextView tvHeaderText, tvHeaderSkip;
    private RecyclerView recyclerView;
    private Context mContext;
    private ProgressBar progressBar;
    private String TAG = "PurchaseHistoryListActivity";
    /**
     * Replaced by the response's list on each successful load, so it becomes null when the
     * response carries no list.
     */
    private List<PurchaseHistoryInfo> purchaseHistoryList = new ArrayList<>();

    private AdapterPurchaseHistory adapterPurchaseHistory;
    private TextView tvNoContent;
    private Toolbar toolbar;
    /**
     * Assigned only when a load starts with isSkeleton true; both callbacks hide it whenever it is
     * set.
     */
    private SkeletonScreen skeHistory;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Retrofit retrofit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history_list);

        retrofit = RetrofitUtils.getRetrofit(mContext);

        // Must run before any getPurchaseHistory call, because it creates the adapter, list and
        // swipe layout that the callback uses.
        findViewId();

        // When offline at creation, no request is made, and the list stays empty until a
        // pull-to-refresh or an onResume with the transaction flag set.
        if (ActivitySplash.isOnline(this)) {
            getPurchaseHistory(true);
        }
    }

    public void findViewId() {
        mContext = this;

        toolbar = findViewById(R.id.toolbar);

        tvHeaderText = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvHeaderSkip = (TextView) toolbar.findViewById(R.id.tvSkip);
        ivBack = (ImageView) toolbar.findViewById(R.id.imgBack);

        tvHeaderText.setText(getString(R.string.purchase_history));
        // Hidden but still wired to onClick, where it has no case, so it does nothing.
        tvHeaderSkip.setVisibility(View.INVISIBLE);

        tvHeaderSkip.setOnClickListener(this);
        ivBack.setOnClickListener(this);


        recyclerView = findViewById(R.id.recyclerPurchase);
        progressBar = findViewById(R.id.progressBar);
        tvNoContent = findViewById(R.id.tvNoContent);


        // The adapter receives this list here; later loads hand it the response's list through
        // setDataList.
        purchaseHistoryList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapterPurchaseHistory = new AdapterPurchaseHistory(mContext, purchaseHistoryList);
        recyclerView.setAdapter(adapterPurchaseHistory);

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorVoilet, R.color.colorBulletLight);

    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; any other view id falls through with no effect.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }


    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        // Passes false because the swipe layout already shows its own spinner, so no skeleton is
        // laid over the list.
        getPurchaseHistory(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read but not reset here, so every resume reloads the history while it stays
        // true.
        if (Constants.TRANSACTION_SUCCESS_ONBACKPRESSED) {
            // Shows the spinner by hand, because this load is not started by a swipe.
            mSwipeRefreshLayout.setRefreshing(true);
            getPurchaseHistory(false);
        }
    }

    /**
     * With isSkeleton true, ten shimmering placeholder rows cover the list until the response or
     * failure arrives; with false, only the swipe spinner shows progress. Each call creates a new
     * service proxy and enqueues one request, so overlapping calls each update the list when they
     * return.
     */
    public void getPurchaseHistory(boolean isSkeleton) {
        if (isSkeleton) {
            skeHistory = Skeleton.bind(recyclerView)
                    .adapter(adapterPurchaseHistory)
                    .shimmer(true)
                    .angle(10)
                    .frozen(true)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.list_item_history_ske)
                    .show();
        }
        RestCallInterface getPurchaseData = retrofit.create(RestCallInterface.class);

        Call<PurchaseHistoryResp> mCall = getPurchaseData.getPurchaseHistory();

        mCall.enqueue(new Callback<PurchaseHistoryResp>() {
            @Override
            public void onResponse(Call<PurchaseHistoryResp> call, Response<PurchaseHistoryResp> response) {
                if (skeHistory != null) {
                    skeHistory.hide();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (purchaseHistoryList != null) {
                            // Empties the previous list before the field is pointed at the
                            // response's list.
                            purchaseHistoryList.clear();
                        }
                        purchaseHistoryList = response.body().getPurchaseList();

                        if (purchaseHistoryList != null) {
                            adapterPurchaseHistory.setDataList(purchaseHistoryList);
                        }


                        // Null and empty lists both count as no purchases; for example, a body
                        // whose list is [] shows tvNoContent.
                        if (purchaseHistoryList == null || purchaseHistoryList.size() == 0) {
                            tvNoContent.setVisibility(View.VISIBLE);
                        } else {
                            tvNoContent.setVisibility(View.GONE);
                        }

                        adapterPurchaseHistory.notifyDataSetChanged();
                    }
                } else {

                    // Codes 500 to 504 show nothing to the user; the spinner is still stopped
                    // below.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502
                            || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            // Expects a JSON error body with a message field. For example, status
                            // 403 with message x gives the toast "FETCH FAILED: x Code-403". A
                            // non-JSON or absent body lands in the catch and is only logged.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, "FETCH FAILED: " + jObjError.getString("message") + " Code-" + response.code(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                // Reached after success and after every error branch, so the swipe spinner is
                // stopped after any response.
                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<PurchaseHistoryResp> call, Throwable t) {
                // On a network or conversion failure, this hides the skeleton, stops the spinner
                // and toasts the throwable's message. When the message is null, the toast shows
                // the text "null".
                t.printStackTrace();
                if (skeHistory != null) {
                    skeHistory.hide();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }


}
