/*
 * Gson model of a response with a "message" string and a "data" object mapped to
 * WeeklyCalorieResponce. Both fields have setters as well as getters, and each stays null when its
 * key is absent.
 */
package com.quarirex.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveAiDataModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private WeeklyCalorieResponce weeklyCalorieResponce;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WeeklyCalorieResponce getWeeklyCalorieResponce() {
        return weeklyCalorieResponce;
    }

    public void setWeeklyCalorieResponce(WeeklyCalorieResponce weeklyCalorieResponce) {
        this.weeklyCalorieResponce = weeklyCalorieResponce;
    }
}
