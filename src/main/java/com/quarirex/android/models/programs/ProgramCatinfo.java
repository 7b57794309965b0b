/*
 * One category from the data array, with id, title, profile_status and a featured_programs array.
 * Gson turns that array into a List of read-only FeaturedProgram objects.
 */
package com.quarirex.android.models.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramCatinfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * This is a boxed Integer read from profile_status, so it is null when the key is absent.
     */
    @SerializedName("profile_status")
    @Expose
    private Integer profileStatus;
    /**
     * This is null rather than empty when featured_programs is missing, so check it before
     * iterating.
     */
    @SerializedName("featured_programs")
    @Expose
    private List<FeaturedProgram> featuredPrograms = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(Integer profileStatus) {
        this.profileStatus = profileStatus;
    }

    public List<FeaturedProgram> getFeaturedPrograms() {
        return featuredPrograms;
    }

    public void setFeaturedPrograms(List<FeaturedProgram> featuredPrograms) {
        this.featuredPrograms = featuredPrograms;
    }
}
