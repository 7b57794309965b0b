/*
 * Gson model for the object under a cue's "howto" key: a cue point, a seek value and a duration,
 * plus a howto text of its own.
 */
package com.quarirex.android.models.chapterization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterHowTo {

    @SerializedName("cue_point")
    @Expose
    private String cuePoint;

    /**
     * Uses the same cue_seek and cue_duration keys and types as ChapterCueDetail, an Integer seek
     * and a String duration; nothing here keeps the two copies in step.
     */
    @SerializedName("cue_seek")
    @Expose
    private Integer cueSeek;

    @SerializedName("cue_duration")
    @Expose
    private String cueDuration;

    @SerializedName("howto")
    @Expose
    private String howto;

    public String getHowto() {
        return howto;
    }

    public void setHowto(String howto) {
        this.howto = howto;
    }

    public String getCuePoint() {
        return cuePoint;
    }

    public void setCuePoint(String cuePoint) {
        this.cuePoint = cuePoint;
    }

    public Integer getCueSeek() {
        return cueSeek;
    }

    public void setCueSeek(Integer cueSeek) {
        this.cueSeek = cueSeek;
    }

    public String getCueDuration() {
        return cueDuration;
    }

    public void setCueDuration(String cueDuration) {
        this.cueDuration = cueDuration;
    }
}
