/*
 * Response whose "data" key holds an array parsed into JourneyProgressPhoto entries, beside a
 * status, a message and a numeric code. Each field has a setter, so the object can also be built
 * or adjusted after parsing.
 */
package com.quarirex.android.models.fitnessJourney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgressPhotoResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null, not an empty list, when "data" is missing; callers check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<JourneyProgressPhoto> journeyProgressPhotos = null;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Integer, so an absent code reads null rather than 0.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<JourneyProgressPhoto> getJourneyProgressPhotos() {
        return journeyProgressPhotos;
    }

    public void setJourneyProgressPhotos(List<JourneyProgressPhoto> journeyProgressPhotos) {
        this.journeyProgressPhotos = journeyProgressPhotos;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
