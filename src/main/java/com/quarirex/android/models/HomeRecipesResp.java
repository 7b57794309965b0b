package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home recipes response: status, message, and the data array decoded into HomeRecipesInfo items.
 */
public class HomeRecipesResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<HomeRecipesInfo> homeRecipesInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<HomeRecipesInfo> getHomeRecipesInfo() {
        return homeRecipesInfo;
    }

    public String getMessage() {
        return message;
    }
}
