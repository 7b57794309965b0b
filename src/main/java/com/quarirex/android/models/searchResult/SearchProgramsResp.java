/*
 * Gson model whose only field is the list of program results, each a SearchProgramsInfo, under the
 * JSON key "data".
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchProgramsResp {

    @SerializedName("data")
    @Expose
    private List<SearchProgramsInfo> searchProgramsInfo = null;

    public List<SearchProgramsInfo> getSearchProgramsInfo() {
        return searchProgramsInfo;
    }

    public void setSearchProgramsInfo(List<SearchProgramsInfo> searchProgramsInfo) {
        this.searchProgramsInfo = searchProgramsInfo;
    }
}
