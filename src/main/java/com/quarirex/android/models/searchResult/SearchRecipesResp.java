/*
 * Gson model whose only field is the list of recipe results under the JSON key "data".
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchRecipesResp {

    @SerializedName("data")
    @Expose
    private List<SearchRecipeInfo> searchRecipeInfo = null;

    public List<SearchRecipeInfo> getSearchRecipeInfo() {
        return searchRecipeInfo;
    }

    public void setSearchRecipeInfo(List<SearchRecipeInfo> searchRecipeInfo) {
        this.searchRecipeInfo = searchRecipeInfo;
    }
}
