/*
 * Gson model for journey data: a list of journey entries, the current BMI with its status text,
 * and a list of progress photos. Both lists default to null and stay null when their keys are
 * absent.
 */
package com.quarirex.android.models.fitnessJourney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JourneyInfo {

    @Expose
    @SerializedName("journey")
    private List<Journey> journey=null;

    /**
     * Boxed Double, so a missing current_bmi reads as null; unboxing it straight into a double
     * would throw a NullPointerException.
     */
    @Expose
    @SerializedName("current_bmi")
    private Double currentBmi;

    @Expose
    @SerializedName("current_bmi_status")
    private String currentBmiStatus;

    /**
     * The Java name differs from the JSON key progress_photos; renaming this field is harmless as
     * long as the annotation keeps that key.
     */
    @Expose
    @SerializedName("progress_photos")
    private List<JourneyProgressPhoto> journeyProgressPhotos=null;

    public List<Journey> getJourney() {
        return journey;
    }

    public void setJourney(List<Journey> journey) {
        this.journey = journey;
    }

    public Double getCurrentBmi() {
        return currentBmi;
    }

    public void setCurrentBmi(Double currentBmi) {
        this.currentBmi = currentBmi;
    }

    public String getCurrentBmiStatus() {
        return currentBmiStatus;
    }

    public void setCurrentBmiStatus(String currentBmiStatus) {
        this.currentBmiStatus = currentBmiStatus;
    }

    public List<JourneyProgressPhoto> getJourneyProgressPhotos() {
        return journeyProgressPhotos;
    }

    public void setJourneyProgressPhotos(List<JourneyProgressPhoto> journeyProgressPhotos) {
        this.journeyProgressPhotos = journeyProgressPhotos;
    }
}
