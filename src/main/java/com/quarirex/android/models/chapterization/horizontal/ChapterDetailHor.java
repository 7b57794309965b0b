/*
 * Maps one group of cues: a title, a header flag and the list of ChapterCueDetailHor parsed from
 * "cue_details".
 */
package com.quarirex.android.models.chapterization.horizontal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterDetailHor {

    @SerializedName("group_title")
    @Expose
    private String groupTitle;
    /**
     * Kept as an int; it is 0 when the key is absent.
     */
    @SerializedName("show_header")
    @Expose
    private int showHeader;
    /**
     * Null, not empty, when the JSON has no "cue_details" key, so callers must check before
     * iterating.
     */
    @SerializedName("cue_details")
    @Expose
    private List<ChapterCueDetailHor> chapterCueDetails = null;


    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getShowHeader() {
        return showHeader;
    }

    public void setShowHeader(int showHeader) {
        this.showHeader = showHeader;
    }

    public List<ChapterCueDetailHor> getChapterCueDetails() {
        return chapterCueDetails;
    }

    public void setChapterCueDetails(List<ChapterCueDetailHor> chapterCueDetails) {
        this.chapterCueDetails = chapterCueDetails;
    }

}
