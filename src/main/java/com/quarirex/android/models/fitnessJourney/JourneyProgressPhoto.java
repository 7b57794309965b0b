/*
 * Read-only record with two image strings and a creation time, all kept as sent. The "image_full"
 * key maps to a field of the same name, so its getter is getImage_full.
 */
package com.quarirex.android.models.fitnessJourney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JourneyProgressPhoto {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("image_full")
    @Expose
    private String image_full;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getImage() {
        return image;
    }

    public String getImage_full() {
        return image_full;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
