/*
 * Gson model for one month entry: it maps the JSON keys id, month_num, title and dates onto
 * fields, and its plain getters and setters let callers read it or rebuild it by hand.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Months {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("month_num")
    @Expose
    private int monthNum;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Filled from the "dates" key; it stays null when that key is absent, so callers should check
     * for null before iterating.
     */
    @SerializedName("dates")
    @Expose
    private ArrayList<Dates> datesPojoList = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public void setMonthNum(int monthNum) {
        this.monthNum = monthNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Dates> getDatesPojoList() {
        return datesPojoList;
    }

    public void setDatesPojoList(ArrayList<Dates> datesPojoList) {
        this.datesPojoList = datesPojoList;
    }
}
