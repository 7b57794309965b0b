/*
 * One exercise category: id, title, image URL, and total_exercise as the number of exercises in
 * it. All fields are boxed, so a missing total_exercise reads as null rather than 0, and code that
 * displays it should expect null.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExeCatInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("total_exercise")
    @Expose
    private Integer totalExercise;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalExercise() {
        return totalExercise;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
