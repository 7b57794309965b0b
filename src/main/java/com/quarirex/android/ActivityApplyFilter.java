/*
 * Screen that fetches the category and difficulty options from the yoga-category API and lays them
 * out for picking. Categories become CheckBoxes built at runtime whose clicks edit the shared
 * category id list at once, so a choice already counts, and survives, even if the screen is closed
 * without Apply. Difficulty rows are shown by the adapter over difficultyList. Clear All empties
 * both shared lists and both filter strings, then unchecks the boxes and signals the adapter. Only
 * Apply sets a result; Close finishes with none.
 */
package com.quarirex.android;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.adapter.AdapterYogaDifficulty;
import com.quarirex.android.models.YogaCatResp;
import com.quarirex.android.models.YogaCategory;
import com.quarirex.android.models.YogaDifficulty;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Filters for the yoga list: yoga categories and difficulty levels (AdapterYogaDifficulty). The
 * choice lives in Constants.listYogaCat / Constants.listDiffLevel (ids as strings); "Apply" hands
 * back RESULT_FILTER, which FragmentYogaCat's onActivityResult reads to reload with the filter.
 */
public class ActivityApplyFilter extends BaseActivity implements View.OnClickListener {

    /** The result code FragmentYogaCat checks for (its RES_FILTER). */
    public static final int RESULT_FILTER = 1;

    private RecyclerView rvDifficulty;
    private LinearLayout linLayCategory;
    private AdapterYogaDifficulty adapterYogaDifficulty;
    /**
     * Handed to the adapter by reference, so it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final ArrayList<YogaDifficulty> difficultyList = new ArrayList<>();
    /**
     * Kept so Clear All can uncheck every box built by showCategories.
     */
    private final ArrayList<CheckBox> categoryBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_filter);

        ImageView imgClose = findViewById(R.id.imgClose);
        TextView tvClearAll = findViewById(R.id.tvClearAll);
        TextView tvApply = findViewById(R.id.tvApply);
        linLayCategory = findViewById(R.id.linLayCategory);
        rvDifficulty = findViewById(R.id.rvDifficulty);
        rvDifficulty.setLayoutManager(new LinearLayoutManager(this));
        adapterYogaDifficulty = new AdapterYogaDifficulty(this, difficultyList);
        rvDifficulty.setAdapter(adapterYogaDifficulty);

        imgClose.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);
        tvApply.setOnClickListener(this);

        // Fetched on every creation, with no connectivity check; offline the failure callback
        // shows the error.
        getFilters();
    }

    private void getFilters() {
        showProgress(this);
        RetrofitUtils.getRetrofit(this).create(RestCallInterface.class).getYogaCat().enqueue(new Callback<YogaCatResp>() {
            @Override
            public void onResponse(Call<YogaCatResp> call, Response<YogaCatResp> response) {
                hideProgress();
                // If the screen is already closing, the reply is dropped so no views are filled on
                // a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // All four must hold: a 2xx code, a body, a status of exactly TRUE and non-null
                // info; anything else gets the error message.
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus())
                        && response.body().getYogaCatInfo() != null) {
                    // A null category list leaves any earlier boxes in place, while the difficulty
                    // list below is always cleared.
                    if (response.body().getYogaCatInfo().getYogaCategory() != null) {
                        showCategories(response.body().getYogaCatInfo().getYogaCategory());
                    }
                    // Cleared even when the new list is null, so the difficulty list then shows
                    // empty rather than stale rows.
                    difficultyList.clear();
                    if (response.body().getYogaCatInfo().getYogaDifficulty() != null) {
                        difficultyList.addAll(response.body().getYogaCatInfo().getYogaDifficulty());
                    }
                    adapterYogaDifficulty.notifyDataSetChanged();
                } else {
                    // On an error code the body is null, so the generic error string is shown
                    // instead of the server's text.
                    String message = response.body() != null ? response.body().getMessage() : null;
                    Toast.makeText(ActivityApplyFilter.this,
                            message != null ? message : getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<YogaCatResp> call, Throwable t) {
                hideProgress();
                Toast.makeText(ActivityApplyFilter.this, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCategories(java.util.List<YogaCategory> categories) {
        linLayCategory.removeAllViews();
        categoryBoxes.clear();
        for (YogaCategory category : categories) {
            // Ids are kept as strings, so the number is converted to match the shared list; id 7
            // is stored and looked up as "7".
            final String id = String.valueOf(category.getId());
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(category.getTitle());
            // Pre-checked from the shared list, so reopening the screen shows the earlier choice.
            checkBox.setChecked(Constants.listYogaCat.contains(id));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        // The contains check keeps each id in the list at most once.
                        if (!Constants.listYogaCat.contains(id)) {
                            Constants.listYogaCat.add(id);
                        }
                    } else {
                        Constants.listYogaCat.remove(id);
                    }
                }
            });
            categoryBoxes.add(checkBox);
            linLayCategory.addView(checkBox);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgClose) {
            finish();
        } else if (id == R.id.tvClearAll) {
            Constants.listYogaCat.clear();
            Constants.listDiffLevel.clear();
            Constants.strCategory = "";
            Constants.strDiffi = "";
            for (CheckBox checkBox : categoryBoxes) {
                checkBox.setChecked(false);
            }
            // Hands the adapter the "ClearAll" signal so its difficulty rows can reset as the
            // boxes just did.
            adapterYogaDifficulty.notify("ClearAll");
        } else if (id == R.id.tvApply) {
            // Only a result code is sent, with no data; the caller reads the choice from the
            // shared lists.
            setResult(RESULT_FILTER);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.stay);
    }
}
