/*
 * Binds the recycler to myProList once in onCreate. getMyPrograms then refills that same list in
 * place and notifies the adapter, while showEmpty switches between the list and the empty text. A
 * successful answer also stores the subscription status on the application object. Offline,
 * nothing is loaded and neither view is toggled.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.adapter.AdapterMyPrograms;
import com.quarirex.android.models.myPrograms.MyProgramsInfo;
import com.quarirex.android.models.myPrograms.MyProgramsResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Utils;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The programs the user has taken (ongoing and completed), from the my-programs call. */
public class ActivityMyPrograms extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvTitle, tvNoContent;
    private RecyclerView rvMyPrograms;
    /**
     * The adapter holds this list object, so it is only ever refilled with clear and addAll.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private final ArrayList<MyProgramsInfo> myProList = new ArrayList<>();
    private AdapterMyPrograms adapterMyPrograms;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_programs);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNoContent = findViewById(R.id.tvNoContent);
        rvMyPrograms = findViewById(R.id.rvMyPrograms);
        tvTitle.setText(R.string.my_programs);

        rvMyPrograms.setLayoutManager(new LinearLayoutManager(mContext));
        adapterMyPrograms = new AdapterMyPrograms(mContext, myProList);
        rvMyPrograms.setAdapter(adapterMyPrograms);
        imgBack.setOnClickListener(this);

        if (isOnline(mContext)) {
            getMyPrograms();
        } else {
            Utils.showNoInternetMsg(mContext);
        }
    }

    private void getMyPrograms() {
        showProgress(mContext);
        RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class)
                .getMyPrograms("android")
                .enqueue(new Callback<MyProgramsResp>() {
                    @Override
                    public void onResponse(Call<MyProgramsResp> call, Response<MyProgramsResp> r) {
                        hideProgress();
                        if (r.isSuccessful() && r.body() != null) {
                            if (Boolean.TRUE.equals(r.body().getStatus())) {
                                // The subscription status is stored on every successful answer,
                                // with null stored as "".
                                String subscriptionStatus = r.body().getSubscriptionStatus();
                                ((MyApplication) getApplication()).setSubscriptionStatus(subscriptionStatus == null ? "" : subscriptionStatus);
                                // Clearing first keeps a repeated load from duplicating rows.
                                myProList.clear();
                                if (r.body().getMyProgramsInfo() != null) {
                                    myProList.addAll(r.body().getMyProgramsInfo());
                                }
                                adapterMyPrograms.notifyDataSetChanged();
                                // A successful answer with no programs shows the empty text
                                // instead of a blank list.
                                showEmpty(myProList.isEmpty());
                            } else {
                                showEmpty(true);
                                Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (r.code() == 401) {
                            logoutUser();
                        } else if (r.code() >= 500) {
                            showEmpty(true);
                        } else {
                            showEmpty(true);
                            // Other 4xx answers toast the error body's "message". If that body is
                            // not JSON or has no message, the error is only logged.
                            try {
                                JSONObject jObjError = new JSONObject(r.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MyProgramsResp> call, Throwable e) {
                        hideProgress();
                        // The empty text appears only if nothing was loaded before. Rows that were
                        // already loaded stay visible.
                        showEmpty(myProList.isEmpty());
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Exactly one of the two views is visible after each call.
     */
    private void showEmpty(boolean empty) {
        tvNoContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvMyPrograms.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the last accepted tap are dropped. For example, taps at 2000 ms
        // and 2500 ms lead to only one back action.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
