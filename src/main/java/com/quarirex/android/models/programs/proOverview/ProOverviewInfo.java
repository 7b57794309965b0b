/*
 * Holds one program's overview as Gson decodes it from JSON: ids and duration as numbers, a list
 * of ProOverviewMdp entries, progress in completed_till_day, status and type text, and optional
 * diet-PDF and recommendation fields. Each field is bound to its JSON key by @SerializedName, so a
 * Java name can differ from its wire name, as proOverviewMdp does from mdp. The accessors only
 * read and write fields, with no checks or defaults.
 */
package com.quarirex.android.models.programs.proOverview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProOverviewInfo {

    /**
     * Boxed Integer, like id and completed_till_day, so a key that is missing or sent as null
     * leaves null here, and unboxing it into an int throws NullPointerException.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;

    /**
     * Gson leaves this null when the mdp key is absent, so check for null before iterating.
     */
    @SerializedName("mdp")
    @Expose
    private List<ProOverviewMdp> proOverviewMdp = null;

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("diet_pdf")
    @Expose
    private String diet_pdf;
    /**
     * Kept as a String, not a boolean, so the flag is tested by comparing text, and it is null
     * when the key is missing.
     */
    @SerializedName("has_recommendation")
    @Expose
    private String hasRecommendation;
    @SerializedName("recommendation_image")
    @Expose
    private String recommendationImage;
    @SerializedName("program_status")
    @Expose
    private String programStatus;

    @SerializedName("completed_till_day")
    @Expose
    private Integer completed_till_day;
    /**
     * A plain string with no fixed set of values in this class, so any comparison against it is up
     * to the caller.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it change this object.
     */
    public List<ProOverviewMdp> getProOverviewMdp() {
        return proOverviewMdp;
    }

    public void setProOverviewMdp(List<ProOverviewMdp> proOverviewMdp) {
        this.proOverviewMdp = proOverviewMdp;
    }

    public String getProgramStatus() {
        return programStatus;
    }

    public void setProgramStatus(String programStatus) {
        this.programStatus = programStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCompleted_till_day() {
        return completed_till_day;
    }

    public void setCompleted_till_day(Integer completed_till_day) {
        this.completed_till_day = completed_till_day;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiet_pdf() {
        return diet_pdf;
    }

    public void setDiet_pdf(String diet_pdf) {
        this.diet_pdf = diet_pdf;
    }

    public String getHasRecommendation() {
        return hasRecommendation;
    }

    public void setHasRecommendation(String hasRecommendation) {
        this.hasRecommendation = hasRecommendation;
    }

    public String getRecommendationImage() {
        return recommendationImage;
    }

    public void setRecommendationImage(String recommendationImage) {
        this.recommendationImage = recommendationImage;
    }


}
