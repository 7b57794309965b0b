/*
 * Carries one AI workout result as read from JSON with Gson. The keys accuracy, calories, score,
 * calories_total, time and title map onto the fields by their SerializedName annotations. Being
 * Serializable, an instance can be passed in an Intent extra or Bundle.
 */
package com.quarirex.android;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AiDataListModel implements Serializable {
    @SerializedName("accuracy")
    private String accuracyTotal;

    @SerializedName("calories")
    private ArrayList<String> calorieList;

    /**
     * The boxed Double stays null when the key is absent from the JSON.
     */
    @SerializedName("score")
    private Double scoreTotal;

    @SerializedName("calories_total")
    private Double calorirTotal;

    /**
     * The JSON key "time" fills this float, which defaults to 0 when absent.
     */
    @SerializedName("time")
    private float duration;

    @SerializedName("title")
    private String title;

    /**
     * No-argument constructor for Gson to create the instance before it fills the fields.
     */
    public AiDataListModel() {
    }

    public AiDataListModel(String accuracyTotal, ArrayList<String> calorieList, Double scoreTotal, Double calorirTotal, float duration, String title) {
        this.accuracyTotal = accuracyTotal;
        this.calorieList = calorieList;
        this.scoreTotal = scoreTotal;
        this.calorirTotal = calorirTotal;
        this.duration = duration;
        this.title = title;
    }

    public String getAccuracyTotal() {
        return accuracyTotal;
    }

    public void setAccuracyTotal(String accuracyTotal) {
        this.accuracyTotal = accuracyTotal;
    }

    public ArrayList<String> getCalorieList() {
        return calorieList;
    }

    public void setCalorieList(ArrayList<String> calorieList) {
        this.calorieList = calorieList;
    }

    public Double getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(Double scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public Double getCalorirTotal() {
        return calorirTotal;
    }

    public void setCalorirTotal(Double calorirTotal) {
        this.calorirTotal = calorirTotal;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
