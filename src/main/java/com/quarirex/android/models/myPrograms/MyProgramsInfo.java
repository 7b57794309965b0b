/*
 * Describes one program entry for the user, as Gson reads it from JSON. It holds the entry id, a
 * status string, the day count completed, the nested program, its type and its frequency. Every
 * field is a wrapper type or an object, so any key missing from the response leaves a null rather
 * than a default. Callers must check for null before unboxing the Integer getters.
 */
package com.quarirex.android.models.myPrograms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyProgramsInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Read from completed_till_day. It is separate from completed_till_day_plus below, and the
     * code never derives one value from the other.
     */
    @SerializedName("completed_till_day")
    @Expose
    private Integer completedTillDay;
    /**
     * Nested object under the JSON key program. The Java name differs from the key, so renaming
     * the field leaves the mapping unchanged.
     */
    @SerializedName("program")
    @Expose
    private MyProgram myProgram;

    @Expose
    @SerializedName("program_type")
    private String programType;


    /**
     * The field name matches its JSON key, so the getter and setter keep the underscore form.
     */
    @Expose
    @SerializedName("completed_till_day_plus")
    private Integer completed_till_day_plus;

    @Expose
    @SerializedName("frequency")
    private String frequency;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getCompletedTillDay() {
        return completedTillDay;
    }

    public void setCompletedTillDay(Integer completedTillDay) {
        this.completedTillDay = completedTillDay;
    }

    public MyProgram getMyProgram() {
        return myProgram;
    }

    public void setMyProgram(MyProgram myProgram) {
        this.myProgram = myProgram;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public Integer getCompleted_till_day_plus() {
        return completed_till_day_plus;
    }

    public void setCompleted_till_day_plus(Integer completed_till_day_plus) {
        this.completed_till_day_plus = completed_till_day_plus;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

}
