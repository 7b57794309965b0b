/*
 * Gson model of one diet program item as listed by HomeDietProgramResp, mapping nine JSON keys
 * onto getter-only fields.
 */
package com.quarirex.android.models.NutritionPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeDietProgramInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("program_type")
    @Expose
    private String programType;
    /**
     * Read from the "difficulty" key, unlike DietProgramInfo, which reads "difficulty_level".
     */
    @SerializedName("difficulty")
    @Expose
    private String difficulty;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * A String, not a boolean, so the flag arrives as text and must be compared as text.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aiEnabled;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * A separate text value from the numeric duration above; the two come from different keys and
     * neither is derived from the other here.
     */
    @SerializedName("duration_sdp")
    @Expose
    private String durationSDP;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getProgramType() {
        return programType;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAiEnabled() {
        return aiEnabled;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getDurationSDP() {
        return durationSDP;
    }
}
