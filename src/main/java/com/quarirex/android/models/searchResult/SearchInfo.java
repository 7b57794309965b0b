/*
 * Groups one search response into separate results for exercises, programs, recipes and yoga, each
 * bound by Gson to its own JSON key. A total count sits alongside them. Each category is read on
 * its own, so a category absent from the payload leaves just that field null while the others
 * still fill.
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchInfo {
    @SerializedName("exercises")
    @Expose
    private SearchExercisesResp searchExercisesResp;

    /**
     * The total is read straight from "total_count", not computed from the category results. This
     * class never checks it against their sizes.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;

    /**
     * These program accessors sit above their field. Gson binds the field by its "programs" key
     * regardless of declaration order.
     */
    public SearchProgramsResp getSearchProgramsResp() {
        return searchProgramsResp;
    }

    public void setSearchProgramsResp(SearchProgramsResp searchProgramsResp) {
        this.searchProgramsResp = searchProgramsResp;
    }

    @SerializedName("programs")
    @Expose
    private SearchProgramsResp searchProgramsResp;

    @SerializedName("recipes")
    @Expose
    private SearchRecipesResp searchRecipesResp;

    @SerializedName("yoga")
    @Expose
    private SearchYogaResp searchYogaResp;


    public SearchRecipesResp getSearchRecipesResp() {
        return searchRecipesResp;
    }

    public void setSearchRecipesResp(SearchRecipesResp searchRecipesResp) {
        this.searchRecipesResp = searchRecipesResp;
    }

    public SearchYogaResp getSearchYogaResp() {
        return searchYogaResp;
    }

    public void setSearchYogaResp(SearchYogaResp searchYogaResp) {
        this.searchYogaResp = searchYogaResp;
    }

    public SearchExercisesResp getSearchExercisesResp() {
        return searchExercisesResp;
    }

    public void setSearchExercisesResp(SearchExercisesResp searchExercisesResp) {
        this.searchExercisesResp = searchExercisesResp;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
