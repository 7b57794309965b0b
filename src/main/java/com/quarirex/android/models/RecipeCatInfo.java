/*
 * Gson model of one recipe category item with id, title, image URL and two recipe counts, each
 * with a getter and setter.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecipeCatInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * A primitive int, so a missing "recipe_count" reads as 0.
     */
    @SerializedName("recipe_count")
    @Expose
    private int recipe_count;
    /**
     * Boxed Integer, unlike recipe_count above, so a missing "total_recipe" reads as null rather
     * than 0; unboxing it without a check throws.
     */
    @SerializedName("total_recipe")
    @Expose
    private Integer total_recipe;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getRecipe_count() {
        return recipe_count;
    }

    public void setRecipe_count(int recipe_count) {
        this.recipe_count = recipe_count;
    }

    public Integer getTotal_recipe() {
        return total_recipe;
    }

    public void setTotal_recipe(Integer total_recipe) {
        this.total_recipe = total_recipe;
    }
}
