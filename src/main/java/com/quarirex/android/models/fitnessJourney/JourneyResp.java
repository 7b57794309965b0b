/*
 * Read-only response carrying a status, the JourneyInfo under "data" and a message; each getter
 * returns null for a missing key.
 */
package com.quarirex.android.models.fitnessJourney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JourneyResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private JourneyInfo journeyInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public JourneyInfo getJourneyInfo() {
        return journeyInfo;
    }

    public String getMessage() {
        return message;
    }
}
