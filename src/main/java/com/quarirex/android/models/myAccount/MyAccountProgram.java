/*
 * Mutable program record with an Integer id and duration and string fields for everything else,
 * each bound to a JSON key and given a setter. Two keys, "program_type" and "duration_sdp", map to
 * fields of the same underscored names, so their accessors are getProgram_type and
 * getDuration_sdp.
 */
package com.quarirex.android.models.myAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAccountProgram {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Separate from "type"; both are kept as sent and neither is derived from the other.
     */
    @SerializedName("program_type")
    @Expose
    private String program_type;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Free text; nothing here parses it into a count or interval.
     */
    @SerializedName("frequency")
    @Expose
    private String frequency;
    /**
     * Boxed Integer, null when absent, while duration_sdp below is a separate string key; neither
     * is computed from the other.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("duration_sdp")
    @Expose
    private String duration_sdp;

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

    public String getProgram_type() {
        return program_type;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDuration_sdp() {
        return duration_sdp;
    }

    public void setDuration_sdp(String duration_sdp) {
        this.duration_sdp = duration_sdp;
    }
}
