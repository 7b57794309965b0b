/*
 * Read-only response holding a status, the ChapterInfoHor object under "data" and a message. With
 * no setters, the fields are filled only by Gson's reflection; a missing key leaves its getter
 * returning null.
 */
package com.quarirex.android.models.chapterization.horizontal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterRespHor {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ChapterInfoHor chapterInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public ChapterInfoHor getChapterInfo() {
        return chapterInfo;
    }

    public String getMessage() {
        return message;
    }
}
