/*
 * Read-only Gson model for one category item with id, title, image_url and total_exercise.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeYogaExeCatInfo {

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
     * A primitive int, so a missing total_exercise key reads as 0, unlike the Integer id, which
     * stays null.
     */
    @SerializedName("total_exercise")
    @Expose
    private int total_count;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTotal_count() {
        return total_count;
    }
}
