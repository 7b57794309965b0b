/*
 * Maps the nested "howto" object of a ChapterCueDetailHor, holding text and its own cue point,
 * seek and duration values.
 */
package com.quarirex.android.models.chapterization.horizontal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterHowToHor {

    @SerializedName("howto")
    @Expose
    private String howto;
    /**
     * cue_point is kept as a String, not a number.
     */
    @SerializedName("cue_point")
    @Expose
    private String cuePoint;
    /**
     * Stored as an int while cue_duration is kept as a String; an absent cue_seek leaves 0.
     */
    @SerializedName("cue_seek")
    @Expose
    private int cueSeek;
    @SerializedName("cue_duration")
    @Expose
    private String cueDuration;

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

    public int getCueSeek() {
        return cueSeek;
    }

    public void setCueSeek(int cueSeek) {
        this.cueSeek = cueSeek;
    }

    public String getCueDuration() {
        return cueDuration;
    }

    public void setCueDuration(String cueDuration) {
        this.cueDuration = cueDuration;
    }

}
