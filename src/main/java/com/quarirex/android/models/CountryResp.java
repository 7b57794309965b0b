/*
 * Country list response: status, message, and the data array decoded into CountryInfo items.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Stays null rather than empty when the response has no data key, so callers check before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<CountryInfo> countryInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<CountryInfo> getCountryInfo() {
        return countryInfo;
    }

    public String getMessage() {
        return message;
    }
}
