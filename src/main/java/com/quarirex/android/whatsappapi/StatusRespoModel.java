/*
 * Holds the "status" and "details" strings of a JSON object. Gson fills each field from its
 * @SerializedName key, and @Expose keeps both fields in when Gson skips unexposed ones.
 */
package com.quarirex.android.whatsappapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusRespoModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("details")
    @Expose
    private String details;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
