/*
 * Groups cue details under a title for one section of a program day. Gson fills it from JSON:
 * show_header as a nullable Integer and cue_details as a list of cue items.
 */
package com.quarirex.android.models.programs.proDayDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProDayDetail {


    @Expose
    @SerializedName("group_title")
    private String groupTitle;
    @Expose
    @SerializedName("show_header")
    private Integer showHeader;
    @Expose
    @SerializedName("cue_details")
    private List<ProCueDetail> proCueDetails = null;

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

    public List<ProCueDetail> getProCueDetails() {
        return proCueDetails;
    }

    public void setProCueDetails(List<ProCueDetail> proCueDetails) {
        this.proCueDetails = proCueDetails;
    }

}
