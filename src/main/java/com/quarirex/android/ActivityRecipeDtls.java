/*
 * Loads one recipe by id when the screen opens and draws it into a header view set on top of the
 * tips list. While the request runs, the header stays invisible behind the shared progress dialog.
 * A successful reply fills the picture, type icon, title, text fields, ingredient cards and a
 * numbered method, then sets the tips adapter and shows the header. A rejected reply or a failed
 * call shows a toast instead, and the header stays hidden.
 */
package com.quarirex.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarirex.android.adapter.AdapterCardStack;
import com.quarirex.android.adapter.AdapterRecipeDtlsTips;
import com.quarirex.android.models.recipeDtls.RecipeDtlsInfo;
import com.quarirex.android.models.recipeDtls.RecipeDtlsInstruction;
import com.quarirex.android.models.recipeDtls.RecipeDtlsResp;
import com.quarirex.android.models.recipeDtls.RecipeDtlsTip;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One recipe (extra "catId" is the recipe's id): picture, type, times and calories, the
 * ingredient cards (AdapterCardStack), the method, and the tips as an expandable list
 * (AdapterRecipeDtlsTips). Everything above the tips is the list's header, so the page scrolls as one.
 */
public class ActivityRecipeDtls extends BaseActivity implements View.OnClickListener {

    private ExpandableListView elvTips;
    private View header;
    private TextView tvTitle;
    /**
     * Sent as the id of the details request; a missing extra becomes the empty string rather than
     * null, so the request is still made.
     */
    private String recipeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_dtls);

        recipeId = getIntent().getStringExtra("catId");
        if (recipeId == null) {
            recipeId = "";
        }

        ImageView imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        elvTips = findViewById(R.id.elvTips);
        // The header is inflated against the list so its layout params fit, but it is not attached
        // until addHeaderView, which marks it unselectable so taps on it are not list clicks. It
        // stays invisible until showRecipe has filled it, so empty fields never flash.
        header = LayoutInflater.from(this).inflate(R.layout.header_recipe_dtls, elvTips, false);
        elvTips.addHeaderView(header, null, false);
        header.setVisibility(View.INVISIBLE);
        imgBack.setOnClickListener(this);

        // The title passed in is shown at once, and showRecipe replaces it with the recipe's own
        // title once the reply arrives.
        String catTitle = getIntent().getStringExtra("catTitle");
        if (!TextUtils.isEmpty(catTitle)) {
            tvTitle.setText(catTitle);
        }
        getRecipeDtls();
    }

    private void getRecipeDtls() {
        // The progress dialog is hidden in both callbacks, and the isFinishing check drops a reply
        // that arrives after the user has left.
        showProgress(this);
        RetrofitUtils.getRetrofit(this).create(RestCallInterface.class)
                .getRecipeDtls(recipeId).enqueue(new Callback<RecipeDtlsResp>() {
            @Override
            public void onResponse(Call<RecipeDtlsResp> call, Response<RecipeDtlsResp> response) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                // Only a 2xx reply with a body, status TRUE and a details object is drawn;
                // anything else shows the server's message, or the generic error string when there
                // is none.
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus())
                        && response.body().getRecipeDtlsInfo() != null) {
                    showRecipe(response.body().getRecipeDtlsInfo());
                } else {
                    String message = response.body() != null ? response.body().getMessage() : null;
                    Toast.makeText(ActivityRecipeDtls.this,
                            message != null ? message : getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RecipeDtlsResp> call, Throwable t) {
                hideProgress();
                // The empty-string prefix turns a null message into the text "null" rather than
                // handing null to the toast.
                Toast.makeText(ActivityRecipeDtls.this, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRecipe(RecipeDtlsInfo info) {
        tvTitle.setText(info.getTitle());

        ImageView imgRecipe = header.findViewById(R.id.imgRecipe);
        ImageView imgRecipeType = header.findViewById(R.id.imgRecipeType);
        TextView tvRecipeTitle = header.findViewById(R.id.tvRecipeTitle);
        TextView tvDesc = header.findViewById(R.id.tvDesc);
        TextView tvPrepTime = header.findViewById(R.id.tvPrepTime);
        TextView tvCookingTime = header.findViewById(R.id.tvCookingTime);
        TextView tvCalories = header.findViewById(R.id.tvCalories);
        LinearLayout linLayIngredients = header.findViewById(R.id.linLayIngredients);
        TextView tvInstructions = header.findViewById(R.id.tvInstructions);
        TextView tvTipsTitle = header.findViewById(R.id.tvTipsTitle);

        // With a null or empty URL no load is started, and the image view keeps whatever its
        // layout gives it.
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            new GlideUtils().loadGlideImage(this, imgRecipe, info.getImageUrl());
        }
        // The match is exact and case-sensitive: "Veg" gets the veg icon, while "veg", null or any
        // other value gets the non-veg icon.
        imgRecipeType.setBackgroundResource("Veg".equals(info.getRecipeType()) ? R.mipmap.ic_veg : R.mipmap.ic_non_veg);
        tvRecipeTitle.setText(info.getTitle());
        tvDesc.setText(info.getDescription());
        tvPrepTime.setText(info.getPrepTime());
        tvCookingTime.setText(info.getCookingTime());
        tvCalories.setText(info.getCalories());

        // The ingredient cards: one view per ingredient group, each with its own list of items.
        AdapterCardStack adapterCardStack = new AdapterCardStack(this);
        if (info.getRecipeDtlsIngredients() != null) {
            adapterCardStack.addAll(info.getRecipeDtlsIngredients());
        }
        // Clearing first keeps a second call from doubling the cards. Each card is built by asking
        // the adapter for a fresh view (null convertView), so every ingredient group lives inside
        // the header and is not recycled.
        linLayIngredients.removeAllViews();
        for (int i = 0; i < adapterCardStack.getCount(); i++) {
            linLayIngredients.addView(adapterCardStack.getView(i, null, linLayIngredients));
        }

        // Each instruction gives an optional title line, then its lines numbered from 1 again. For
        // example, "Sauce" with ["Boil", "Stir"], followed by an untitled group with ["Serve"],
        // gives "Sauce", "1. Boil", "2. Stir", "1. Serve".
        StringBuilder method = new StringBuilder();
        if (info.getRecipeDtlsInstruction() != null) {
            for (RecipeDtlsInstruction instruction : info.getRecipeDtlsInstruction()) {
                if (!TextUtils.isEmpty(instruction.getTitle())) {
                    method.append(instruction.getTitle()).append('\n');
                }
                if (instruction.getInstruction() != null) {
                    int step = 1;
                    for (String line : instruction.getInstruction()) {
                        method.append(step++).append(". ").append(line).append('\n');
                    }
                }
            }
        }
        // Trimming drops the trailing newline; with no instructions the field is left empty.
        tvInstructions.setText(method.toString().trim());

        ArrayList<RecipeDtlsTip> tips = new ArrayList<>();
        if (info.getRecipeDtlsTips() != null) {
            tips.addAll(info.getRecipeDtlsTips());
        }
        // The tips heading is hidden when there are no tips, but an adapter is still set, even on
        // an empty list.
        tvTipsTitle.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
        elvTips.setAdapter(new AdapterRecipeDtlsTips(this, tips));
        // Made visible last, so the user never sees a half-filled header.
        header.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
