/*
 * Fetches one category's exercises in a single request and shows them in a vertical RecyclerView
 * through AdapterExerciseList. Two access flags travel with the list. The AI subscription flag is
 * read once from shared preferences in onCreate, and the app-wide subscription status is read from
 * MyApplication only when the reply arrives. Each successful reply rebuilds the adapter from
 * scratch and toggles the empty-state text. A failed reply leaves the screen as it was and only
 * shows a toast.
 */
package com.quarirex.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.adapter.AdapterExerciseList;
import com.quarirex.android.models.ExeListInfo;
import com.quarirex.android.models.ExeListResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The exercises of one category (extra "catId"; "catTitle" is shown until the listing is loaded).
 * Opening an exercise, the subscription gate and the free-access dialog are AdapterExerciseList's.
 */
public class ActivityExerciseListing extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvExercise;
    private TextView tvTitle, tvNoData;
    private ArrayList<ExeListInfo> exerciseList = new ArrayList<>();
    private String catId = "", catTitle = "";
    private boolean aiSubscriptionStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_listing);

        // catId is normalised to "" because getExerciseList calls isEmpty on it; catTitle may stay
        // null, which TextUtils.isEmpty below handles.
        catId = getIntent().getStringExtra("catId");
        catTitle = getIntent().getStringExtra("catTitle");
        if (catId == null) {
            catId = "";
        }

        SharedPreferences sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, MODE_PRIVATE);
        // A missing key reads as false, which means no AI subscription.
        aiSubscriptionStatus = sharedPreferences.getBoolean("aiStatus", false);

        ImageView imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNoData = findViewById(R.id.tvNoData);
        rvExercise = findViewById(R.id.rvExercise);
        rvExercise.setLayoutManager(new LinearLayoutManager(this));
        imgBack.setOnClickListener(this);

        // Without a title, tvTitle keeps the text set by the layout.
        if (!TextUtils.isEmpty(catTitle)) {
            tvTitle.setText(catTitle);
        }
        getExerciseList();
    }

    private void getExerciseList() {
        showProgress(this);
        // No category (a deep link without one): the API answers with every exercise.
        String categoryId = catId.isEmpty() ? null : catId;
        RetrofitUtils.getRetrofit(this).create(RestCallInterface.class)
                .getExerciseList(categoryId, "1", "500").enqueue(new Callback<ExeListResp>() {
            @Override
            public void onResponse(Call<ExeListResp> call, Response<ExeListResp> response) {
                hideProgress();
                // hideProgress runs before this check, so the progress indicator is dismissed even
                // when the reply arrives after the screen started closing; in that case no views
                // are touched.
                if (isFinishing()) {
                    return;
                }
                // A null or false status counts as a failure, just like an HTTP error.
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus())) {
                    // Clearing first keeps a repeated load from appending duplicates.
                    exerciseList.clear();
                    if (response.body().getExeListInfo() != null) {
                        exerciseList.addAll(response.body().getExeListInfo());
                    }
                    // A null status reaches the adapter as "".
                    String subscriptionStatus = ((MyApplication) getApplication()).getSubscriptionStatus();
                    if (subscriptionStatus == null) {
                        subscriptionStatus = "";
                    }
                    rvExercise.setAdapter(new AdapterExerciseList(ActivityExerciseListing.this, exerciseList,
                            subscriptionStatus, aiSubscriptionStatus));
                    // An empty result shows the no-data text, and any entry hides it again.
                    tvNoData.setVisibility(exerciseList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // For non-2xx replies Retrofit leaves body() null, so they fall back to the
                    // generic error string, as does a body without a message.
                    String message = response.body() != null ? response.body().getMessage() : null;
                    Toast.makeText(ActivityExerciseListing.this,
                            message != null ? message : getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExeListResp> call, Throwable t) {
                hideProgress();
                // A network or conversion failure shows the throwable's message, or "null" if it
                // has none, and leaves any earlier list in place.
                Toast.makeText(ActivityExerciseListing.this, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
