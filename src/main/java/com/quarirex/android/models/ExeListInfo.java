package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.searchResult.SearchExerciseInfo;

/**
 * An exercise list item: every field of SearchExerciseInfo plus a tags string, which stays null
 * when the key is absent.
 */
public class ExeListInfo extends SearchExerciseInfo {

    @SerializedName("tags")
    @Expose
    private String tags;

    public String getTags() {
        return tags;
    }
}
