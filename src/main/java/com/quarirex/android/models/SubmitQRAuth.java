/*
 * Gson model of a response holding a status flag and a string under "data".
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitQRAuth {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Gson converts a JSON number or boolean under "data" to its string form, but an object or
     * array there fails deserialization.
     */
    @SerializedName("data")
    @Expose
    private String data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
