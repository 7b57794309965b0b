/*
 * Holds one JSON object that Gson fills by reflection. It has status, difficulty_level,
 * completed_till_day_plus and a nested program object, and each is matched to its field by the
 * @SerializedName key. The getters and setters only read and write the fields, and nothing checks
 * or converts the values.
 */
package com.quarirex.android.models.myAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAccountlatestProgram {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("difficulty_level")
    @Expose
    private String difficultyLevel;
    /**
     * This is a boxed Integer, so a missing or null completed_till_day_plus key leaves it null.
     * Callers that unbox it must check for null first.
     */
    @SerializedName("completed_till_day_plus")
    @Expose
    private Integer completed_till_day_plus;
    @SerializedName("program")
    @Expose
    private MyAccountProgram myAccountProgram;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public Integer getCompleted_till_day_plus() {
        return completed_till_day_plus;
    }

    public void setCompleted_till_day_plus(Integer completed_till_day_plus) {
        this.completed_till_day_plus = completed_till_day_plus;
    }

    public MyAccountProgram getMyAccountProgram() {
        return myAccountProgram;
    }

    public void setMyAccountProgram(MyAccountProgram myAccountProgram) {
        this.myAccountProgram = myAccountProgram;
    }
}
