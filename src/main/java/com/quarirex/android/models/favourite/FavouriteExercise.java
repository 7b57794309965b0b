/*
 * Read-only record of a favourite entry: an Integer id plus string fields read as sent, including
 * duration, difficulty and the ai_enabled flag. FavouriteYoga extends it unchanged, so both types
 * parse the same JSON shape.
 */
package com.quarirex.android.models.favourite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavouriteExercise {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Duration stays a string; nothing here converts it into a number or time unit.
     */
    @SerializedName("exercise_duration")
    @Expose
    private String exerciseDuration;
    @SerializedName("difficulty")
    @Expose
    private String difficulty;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Text flag, not a boolean; callers compare its string value.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aiEnabled;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Same "jalvonex_id" key that ExeDtlsRelatedExcercise reads, here stored under a matching
     * field name.
     */
    @SerializedName("jalvonex_id")
    @Expose
    private String jalvonexId;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExerciseDuration() {
        return exerciseDuration;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getType() {
        return type;
    }

    public String getAiEnabled() {
        return aiEnabled;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJalvonexId() {
        return jalvonexId;
    }
}
