/*
 * Maps a link record tying an exercise id to an exercise category id, with its creation and update
 * times. Values are copied from the JSON keys as they arrive.
 */
package com.quarirex.android.models.exeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pivot {

    /**
     * Integer wrappers stay null when the key is absent, unlike primitive ints, which would be 0.
     */
    @SerializedName("exercise_id")
    @Expose
    private Integer exerciseId;
    @SerializedName("exercise_category_id")
    @Expose
    private Integer exerciseCategoryId;
    /**
     * The timestamps stay raw Strings; they are not parsed into date objects.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(Integer exerciseId) {
        this.exerciseId = exerciseId;
    }

    public Integer getExerciseCategoryId() {
        return exerciseCategoryId;
    }

    public void setExerciseCategoryId(Integer exerciseCategoryId) {
        this.exerciseCategoryId = exerciseCategoryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
