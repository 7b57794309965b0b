/*
 * Add-favourite response: status, message, and a data object mapped to AddFavInfo. AddFavInfo
 * declares no fields, so nothing inside data is kept, and only status and message carry
 * information.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddFavResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private AddFavInfo addFavInfo;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AddFavInfo getAddFavInfo() {
        return addFavInfo;
    }

    public static class AddFavInfo {
    }
}
