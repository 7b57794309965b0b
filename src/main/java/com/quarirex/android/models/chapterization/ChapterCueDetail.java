/*
 * Gson model for one cue point in a chapter list: its title, type, image, repetitions, sets, a
 * nested ChapterHowTo, a duration, a seek value and a rest value. Alongside the JSON-mapped fields
 * it carries six fields with no Gson annotations (temp id, scroll position, passed flag, group
 * title, title position, state) that have only setters here and no JSON key of their own.
 * ChapterDetail holds these objects in its list.
 */
package com.quarirex.android.models.chapterization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterCueDetail {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("program_mdp_id")
    @Expose
    private Integer programMdpId;

    @SerializedName("cp")
    @Expose
    private String cp;

    @SerializedName("cp_title")
    @Expose
    private String cpTitle;

    @SerializedName("cp_type")
    @Expose
    private String cpType;

    @SerializedName("cp_image")
    @Expose
    private String cpImage;

    @SerializedName("repetitions")
    @Expose
    private String repetitions;

    @SerializedName("sets")
    @Expose
    private String sets;

    @SerializedName("howto")
    @Expose
    private ChapterHowTo chapterHowTo;

    /**
     * The duration arrives as a String while cue_seek is an Integer, so comparing or adding the
     * two needs the duration parsed first.
     */
    @SerializedName("cue_duration")
    @Expose
    private String cueDuration;

    @SerializedName("cue_seek")
    @Expose
    private Integer cueSeek;

    /**
     * Boxed Integer: a cue without "rest" yields null, and unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("rest")
    @Expose
    private Integer rest;

    private Integer tempID;

    private Integer scrollPosition;

    /**
     * A Boolean wrapper that starts null, so an if on getPassedCuePoint() throws
     * NullPointerException until setPassedCuePoint has been called.
     */
    private Boolean isPassedCuePoint;

    /**
     * Spelled like the JSON key group_title, so a default Gson that does not exclude unannotated
     * fields would fill it from any cue object carrying that key.
     */
    private String group_title;

    private int titlePosition;

    /**
     * A primitive int starting at 0, so an unset state reads the same as an explicit 0.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public Boolean getPassedCuePoint() {
        return isPassedCuePoint;
    }

    public void setPassedCuePoint(Boolean passedCuePoint) {
        isPassedCuePoint = passedCuePoint;
    }

    public Integer getTempID() {
        return tempID;
    }

    public void setTempID(Integer tempIDInt) {
        tempID = tempIDInt;
    }

    public Integer getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(Integer sPosition) {
        scrollPosition = sPosition;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProgramMdpId() {
        return programMdpId;
    }

    public void setProgramMdpId(Integer programMdpId) {
        this.programMdpId = programMdpId;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCpTitle() {
        return cpTitle;
    }

    public void setCpTitle(String cpTitle) {
        this.cpTitle = cpTitle;
    }

    public String getCpType() {
        return cpType;
    }

    public void setCpType(String cpType) {
        this.cpType = cpType;
    }

    public String getCpImage() {
        return cpImage;
    }

    public void setCpImage(String cpImage) {
        this.cpImage = cpImage;
    }

    public String getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(String repetitions) {
        this.repetitions = repetitions;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public ChapterHowTo getChapterHowTo() {
        return chapterHowTo;
    }

    public void setChapterHowTo(ChapterHowTo chapterHowTo) {
        this.chapterHowTo = chapterHowTo;
    }

    public String getCueDuration() {
        return cueDuration;
    }

    public void setCueDuration(String cueDuration) {
        this.cueDuration = cueDuration;
    }

    public Integer getCueSeek() {
        return cueSeek;
    }

    public void setCueSeek(Integer cueSeek) {
        this.cueSeek = cueSeek;
    }

    public Integer getRest() {
        return rest;
    }

    public void setRest(Integer rest) {
        this.rest = rest;
    }
}
