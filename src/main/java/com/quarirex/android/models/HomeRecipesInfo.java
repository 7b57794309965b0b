/*
 * Read-only Gson model for one recipe item: an Integer id plus title, image_url, recipe_type,
 * cooking_time, slug and categories as strings. With no setters, values come only from
 * deserialization, and any key the JSON lacks reads back as null.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeRecipesInfo {
    /**
     * Boxed Integer, so a missing or null id stays null rather than becoming 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("recipe_type")
    @Expose
    private String recipeType;
    @SerializedName("cooking_time")
    @Expose
    private String cookingTime;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("categories")
    @Expose
    private String categories;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRecipeType() {
        return recipeType;
    }

    public String getCookingTime() {
        return cookingTime;
    }

    public String getSlug() {
        return slug;
    }

    public String getCategories() {
        return categories;
    }
}
