/*
 * Serves two modes chosen by the "catId" extra. Without it, the screen fetches the recipe
 * categories into a two-column grid; with it, the screen fetches that category's recipes into a
 * vertical list. Both requests show the shared progress dialog and drop replies that arrive after
 * the screen is finishing. Both build a new adapter over a copied list, show the no-data text when
 * that list is empty, and report errors through showError.
 */
package com.quarirex.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.adapter.AdapterRecipeCat;
import com.quarirex.android.adapter.AdapterRecipeList;
import com.quarirex.android.models.RecipeCatInfo;
import com.quarirex.android.models.RecipeCatResp;
import com.quarirex.android.models.RecipeListInfo;
import com.quarirex.android.models.RecipeListResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Recipes. Without a "catId" extra (the recipes tab) it lists the recipe categories
 * (AdapterRecipeCat, which opens this screen again for one category); with one it lists that
 * category's recipes (AdapterRecipeList, which opens ActivityRecipeDtls).
 */
public class ActivityRecipeList extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvRecipe;
    private TextView tvTitle, tvNoData;
    /**
     * catId defaults to "" and decides the mode. catTitle is left null when the extra is absent,
     * which is why it is checked with isEmpty before use.
     */
    private String catId = "", catTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_list);

        catId = getIntent().getStringExtra("catId");
        catTitle = getIntent().getStringExtra("catTitle");
        if (catId == null) {
            catId = "";
        }

        ImageView imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNoData = findViewById(R.id.tvNoData);
        rvRecipe = findViewById(R.id.rvRecipe);
        imgBack.setOnClickListener(this);

        if (!TextUtils.isEmpty(catTitle)) {
            tvTitle.setText(catTitle);
        }

        // The empty id selects category mode: a two-column grid for the tiles, and a plain
        // vertical list for a category's recipes.
        if (catId.isEmpty()) {
            rvRecipe.setLayoutManager(new GridLayoutManager(this, 2));
            getRecipeCategories();
        } else {
            rvRecipe.setLayoutManager(new LinearLayoutManager(this));
            getRecipeList();
        }
    }

    private void getRecipeCategories() {
        showProgress(this);
        RetrofitUtils.getRetrofit(this).create(RestCallInterface.class)
                .getRecipeCat("1", "100").enqueue(new Callback<RecipeCatResp>() {
            @Override
            public void onResponse(Call<RecipeCatResp> call, Response<RecipeCatResp> response) {
                // The progress dialog is hidden before the finishing check, so it is dismissed
                // even when the reply is then ignored.
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // A null category list counts as empty, so the screen shows the no-data text
                // instead of failing.
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus())) {
                    ArrayList<RecipeCatInfo> list = new ArrayList<>();
                    if (response.body().getRecipeCatInfo() != null) {
                        list.addAll(response.body().getRecipeCatInfo());
                    }
                    // Each reply gets a new adapter over its own copied list, replacing whatever
                    // was shown before.
                    rvRecipe.setAdapter(new AdapterRecipeCat(ActivityRecipeList.this, list));
                    tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showError(response.body() != null ? response.body().getMessage() : null);
                }
            }

            @Override
            public void onFailure(Call<RecipeCatResp> call, Throwable t) {
                hideProgress();
                showError(t.getLocalizedMessage());
            }
        });
    }

    private void getRecipeList() {
        showProgress(this);
        RetrofitUtils.getRetrofit(this).create(RestCallInterface.class)
                .getRecipeList("1", "500", catId).enqueue(new Callback<RecipeListResp>() {
            @Override
            public void onResponse(Call<RecipeListResp> call, Response<RecipeListResp> response) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus())) {
                    // The category title from the server overrides the title passed in the intent,
                    // but only when it is non-empty.
                    if (!TextUtils.isEmpty(response.body().getCategoryTitle())) {
                        tvTitle.setText(response.body().getCategoryTitle());
                    }
                    ArrayList<RecipeListInfo> list = new ArrayList<>();
                    if (response.body().getRecipeListInfo() != null) {
                        list.addAll(response.body().getRecipeListInfo());
                    }
                    rvRecipe.setAdapter(new AdapterRecipeList(ActivityRecipeList.this, list));
                    tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showError(response.body() != null ? response.body().getMessage() : null);
                }
            }

            @Override
            public void onFailure(Call<RecipeListResp> call, Throwable t) {
                hideProgress();
                // A failure with no localized message reaches showError as null and so shows the
                // generic error string.
                showError(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Falls back to the generic error string only for null; an empty message is shown as it is.
     */
    private void showError(String message) {
        Toast.makeText(this, message != null ? message : getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
