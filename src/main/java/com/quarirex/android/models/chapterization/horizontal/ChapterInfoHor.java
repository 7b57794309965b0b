/*
 * Wraps the "chapterization_details" array as a list of ChapterDetailHor entries; the list stays
 * null when that key is missing.
 */
package com.quarirex.android.models.chapterization.horizontal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterInfoHor {

    @SerializedName("chapterization_details")
    @Expose
    private List<ChapterDetailHor> chapterDetails = null;

    public List<ChapterDetailHor> getChapterDetails() {
        return chapterDetails;
    }
}
