/*
 * One weight record: the creation time as raw text, and the weight as a primitive double that
 * reads 0.0 when the key is missing.
 */
package com.quarirex.android.models.fitnessJourney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Journey {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("weight")
    @Expose
    private double weight;

    public String getCreatedAt() {
        return createdAt;
    }

    public double getWeight() {
        return weight;
    }
}
