/*
 * Gson fills one field from "upi_status"; getUpiStatus returns an empty string instead of null
 * when the value is absent.
 */
package com.quarirex.android.models.subscriptions.upi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpiStatusData {


    @SerializedName("upi_status")
    @Expose
    private String upiStatus;

    public String getUpiStatus() {
        return upiStatus == null ? "" : upiStatus;
    }
}
