/*
 * Gson model of one titled group of ingredients: a heading under "title" and the ingredient lines,
 * as a list of strings, under "ingredient".
 */
package com.quarirex.android.models.recipeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeDtlsIngredient {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("ingredient")
    @Expose
    private List<String> ingredient = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getIngredient() {
        return ingredient;
    }

    public void setIngredient(List<String> ingredient) {
        this.ingredient = ingredient;
    }
}
