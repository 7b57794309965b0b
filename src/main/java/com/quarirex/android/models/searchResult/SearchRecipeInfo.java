/*
 * Gson model of one recipe in search results: id, title, image URL, a type label, calories and
 * cooking time. Calories and cooking time are strings, so any units or formatting arrive as sent
 * and are not parsed here.
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRecipeInfo {

    /**
     * This is an Integer, so a result without "id" reads as null, and unboxing it into an int
     * would throw a NullPointerException.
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
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * A JSON number such as 250 is still read into this String, as "250".
     */
    @SerializedName("calories")
    @Expose
    private String calories;
    @SerializedName("cooking_time")
    @Expose
    private String cookingTime;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getCookingTime() {
        return cookingTime;
    }

    public void setCookingTime(String cookingTime) {
        this.cookingTime = cookingTime;
    }
}
