/*
 * Gson envelope with a status flag, a message and one ChapterInfo object under "data", all read
 * through getters.
 */
package com.quarirex.android.models.chapterization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterResp {

    /**
     * Boxed, so null when "status" is missing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ChapterInfo chapterInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public String getMessage() {
        return message;
    }
}
