/*
 * One day entry with id, day_type, a completed flag and current_day. Gson binds each to the
 * matching @SerializedName key.
 */
package com.quarirex.android.models.programs.proOverview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProOverviewMdp {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("day_type")
    @Expose
    private String dayType;
    /**
     * This is a primitive int, so a missing or null completed reads as 0, the same as an explicit
     * 0.
     */
    @SerializedName("completed")
    @Expose
    private int completed;
    /**
     * current_day is a String, not a number or boolean, and no parsing happens here.
     */
    @SerializedName("current_day")
    @Expose
    private String currentDay;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }
}
