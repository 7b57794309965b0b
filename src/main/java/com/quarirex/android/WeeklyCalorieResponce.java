/*
 * Gson model for a weekly calorie reply. The JSON key "msg" maps to message and
 * "weekly_calorie_count" maps to weeklyCalorie, both kept as strings.
 */
package com.quarirex.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeeklyCalorieResponce {
    @SerializedName("msg")
    @Expose
    private String message;
    @SerializedName("weekly_calorie_count")
    @Expose
    private String weeklyCalorie;

    public WeeklyCalorieResponce(String message, String weeklyCalorie) {
        this.message = message;
        this.weeklyCalorie = weeklyCalorie;
    }
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWeeklyCalorie() {
        return weeklyCalorie;
    }

    public void setWeeklyCalorie(String weeklyCalorie) {
        this.weeklyCalorie = weeklyCalorie;
    }
}
