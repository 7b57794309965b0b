/*
 * One entry of the "response_messages" array: Gson reads its "details" string into the single
 * field.
 */
package com.quarirex.android.whatsappapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessRespoList {

    @SerializedName("details")
    @Expose
    private String details;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
