/*
 * Gson model for one titled group of cue points: a group title, a show_header value and the list
 * of ChapterCueDetail entries under "cue_details".
 */
package com.quarirex.android.models.chapterization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterDetail {

    /**
     * An Integer, not a boolean; a missing key leaves null, so it must be null-checked before
     * comparing.
     */
    @SerializedName("show_header")
    @Expose
    private Integer showHeader;

    @SerializedName("group_title")
    @Expose
    private String groupTitle;

    /**
     * Null when the group has no "cue_details" array.
     */
    @SerializedName("cue_details")
    @Expose
    private List<ChapterCueDetail> chapterCueDetails = null;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public Integer getShowHeader() {
        return showHeader;
    }

    public void setShowHeader(Integer showHeader) {
        this.showHeader = showHeader;
    }

    public List<ChapterCueDetail> getChapterCueDetails() {
        return chapterCueDetails;
    }

    public void setChapterCueDetails(List<ChapterCueDetail> chapterCueDetails) {
        this.chapterCueDetails = chapterCueDetails;
    }
}
