/*
 * Gson model that keeps only the "sources" array as Source objects; the list is null when that key
 * is absent, and other keys are ignored.
 */
package com.quarirex.android.models.brightcove;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponse {

    @SerializedName("sources")
    @Expose
    private List<Source> sources = null;

    public List<Source> getSources() {
        return sources;
    }

    public void setSources(List<Source> sources) {
        this.sources = sources;
    }
}
