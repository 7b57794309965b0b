/*
 * Gson model holding a user name, a completed_till_day count, a duration, a program name, share
 * URL and text, a description and an image URL, each with a getter and setter.
 */
package com.quarirex.android.models.chapterization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkAsCompletedInfo {

    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * Boxed Integer, like duration below, so each reads as null when its key is missing and must
     * be checked before unboxing.
     */
    @SerializedName("completed_till_day")
    @Expose
    private Integer completedTillDay;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("program_name")
    @Expose
    private String programName;
    /**
     * Field and accessors keep the snake_case name share_url, unlike shareText beside it, so the
     * getter is getShare_url.
     */
    @SerializedName("share_url")
    @Expose
    private String share_url;
    /**
     * Filled from "share_text" and kept apart from share_url; nothing here joins the text and link
     * into one message.
     */
    @SerializedName("share_text")
    @Expose
    private String shareText;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getCompletedTillDay() {
        return completedTillDay;
    }

    public void setCompletedTillDay(Integer completedTillDay) {
        this.completedTillDay = completedTillDay;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
