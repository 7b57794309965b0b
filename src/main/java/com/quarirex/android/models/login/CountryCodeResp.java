/*
 * Envelope whose data is a JSON array of string arrays, kept as nested lists. The code fixes
 * neither the length nor the meaning of each inner list, so readers must check sizes before
 * indexing.
 */
package com.quarirex.android.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryCodeResp {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("data")
    private List<List<String>> countryCodeInfo;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("code")
    private Integer code;


    public Boolean getStatus() {
        return status;
    }

    public List<List<String>> getCountryCodeInfo() {
        return countryCodeInfo;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
