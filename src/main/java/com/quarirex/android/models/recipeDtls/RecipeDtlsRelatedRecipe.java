package com.quarirex.android.models.recipeDtls;

import com.quarirex.android.models.RecipeListInfo;

/** The same JSON shape as {@link RecipeListInfo}. */
public class RecipeDtlsRelatedRecipe extends RecipeListInfo {
}
