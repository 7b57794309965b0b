/*
 * Gson model for five image strings under the keys today, program, yoga, exercise and
 * create_profile. Fields missing from the JSON stay null, and each getter turns null into an empty
 * string so callers need no null check. Setters store whatever they get, null included.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerImagesData {

    @SerializedName("today")
    @Expose
    private String today;
    @SerializedName("program")
    @Expose
    private String program;
    @SerializedName("yoga")
    @Expose
    private String yoga;
    @SerializedName("exercise")
    @Expose
    private String exercise;
    @SerializedName("create_profile")
    @Expose
    private String create_profile;

    /**
     * Returns "" when the today key was absent or null, and never returns null.
     */
    public String getToday() {
        if(today == null) return "";
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getProgram() {
        if(program == null) return "";
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getYoga() {
        if(yoga == null) return "";
        return yoga;
    }

    public void setYoga(String yoga) {
        this.yoga = yoga;
    }

    public String getExercise() {
        if(exercise == null) return "";
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    /**
     * The field and its accessors keep the underscore spelling of the JSON key create_profile.
     */
    public String getCreate_profile() {
        if(create_profile == null) return "";
        return create_profile;
    }

    public void setCreate_profile(String create_profile) {
        this.create_profile = create_profile;
    }
}
