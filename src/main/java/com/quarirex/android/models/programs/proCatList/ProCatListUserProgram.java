/*
 * The user's own progress on one program, nested under user_program, with a status string and a
 * completed_till_day count.
 */
package com.quarirex.android.models.programs.proCatList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProCatListUserProgram {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is a boxed Integer, so it is null when completed_till_day is absent. Unbox it only
     * after checking.
     */
    @SerializedName("completed_till_day")
    @Expose
    private Integer completedTillDay;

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
}
