/*
 * Gson model whose only field is the list of yoga results under the JSON key "data".
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchYogaResp {

    @SerializedName("data")
    @Expose
    private List<SearchYogaInfo> searchYogaInfo = null;

    public List<SearchYogaInfo> getSearchYogaInfo() {
        return searchYogaInfo;
    }

    public void setSearchYogaInfo(List<SearchYogaInfo> searchYogaInfo) {
        this.searchYogaInfo = searchYogaInfo;
    }
}
