/*
 * Holds the statistics block nested in a program preview: benefit strings, ProPreviewTag tags,
 * diet-plan and sdp fields, difficulty, goal, and a duration whose JSON type is not fixed. Fields
 * bind to their JSON keys through @SerializedName, and the accessors pass values through
 * unchanged.
 */
package com.quarirex.android.models.programs.proPreview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProPreviewStatistics {

    /**
     * Stays null when benefits is absent, as proPreviewTags does for tags, so iterate only after a
     * null check.
     */
    @SerializedName("benefits")
    @Expose
    private List<String> proPreviewBenefits = null;

    @SerializedName("diet_plan")
    @Expose
    private String dietPlan;

    @SerializedName("sdp_id")
    @Expose
    private String sdpId;

    @SerializedName("duration_sdp")
    @Expose
    private String durationSdp;

    @SerializedName("tags")
    @Expose
    private List<ProPreviewTag> proPreviewTags = null;

    @SerializedName("difficulty")
    @Expose
    private String difficulty;
    /**
     * Typed Object so that Gson accepts any JSON shape here. Under Gson's default handling, a
     * number arrives as a Double, a string as a String, an object as a map and an array as a list,
     * so check the type before casting.
     */
    @SerializedName("duration")
    @Expose
    private Object duration;
    @SerializedName("goal")
    @Expose
    private String goal;

    public Object getDuration() {
        return duration;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public String getDurationSdp() {
        return durationSdp;
    }

    public void setDurationSdp(String durationSdp) {
        this.durationSdp = durationSdp;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public List<String> getProPreviewBenefits() {
        return proPreviewBenefits;
    }

    public void setProPreviewBenefits(List<String> proPreviewBenefits) {
        this.proPreviewBenefits = proPreviewBenefits;
    }

    public String getDietPlan() {
        return dietPlan;
    }

    public void setDietPlan(String dietPlan) {
        this.dietPlan = dietPlan;
    }

    public String getSdpId() {
        return sdpId;
    }

    public void setSdpId(String sdpId) {
        this.sdpId = sdpId;
    }

    public List<ProPreviewTag> getProPreviewTags() {
        return proPreviewTags;
    }

    public void setProPreviewTags(List<ProPreviewTag> proPreviewTags) {
        this.proPreviewTags = proPreviewTags;
    }

}
