/*
 * Gson model whose only field is the list of exercise results under the JSON key "data".
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchExercisesResp {

    @SerializedName("data")
    @Expose
    private List<SearchExerciseInfo> searchExerciseInfo = null;

    public List<SearchExerciseInfo> getSearchExerciseInfo() {
        return searchExerciseInfo;
    }

    public void setSearchExerciseInfo(List<SearchExerciseInfo> searchExerciseInfo) {
        this.searchExerciseInfo = searchExerciseInfo;
    }
}
