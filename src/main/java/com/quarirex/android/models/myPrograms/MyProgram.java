/*
 * One entry of a program list, filled by Gson from JSON keys such as id, title, program_type and
 * ai_enabled through the @SerializedName names on each field. All nine fields are plain storage
 * with a getter and setter. Nothing checks or links them, so whatever mix of values the server
 * sends is kept as is.
 */
package com.quarirex.android.models.myPrograms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyProgram {

    /**
     * This is a boxed Integer, so an object without id gives null here rather than 0. Compare ids
     * with equals, not ==, when matching them.
     */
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
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("difficulty")
    @Expose
    private String difficulty;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("duration_sdp")
    @Expose
    private String durationSdp;
    /**
     * ai_enabled is kept as a String, not a boolean, so the server's value is stored without
     * parsing. Callers must compare the text themselves.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aiEnabled;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDurationSdp() {
        return durationSdp;
    }

    public void setDurationSdp(String durationSdp) {
        this.durationSdp = durationSdp;
    }

    public String getAiEnabled() {
        return aiEnabled;
    }

    public void setAiEnabled(String aiEnabled) {
        this.aiEnabled = aiEnabled;
    }
}
