package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home yoga response: status, message, and a data array whose items use the same keys as
 * HomeExerciseInfo.
 */
public class HomeYogaResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<HomeYogaInfo> homeYogaInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<HomeYogaInfo> getHomeYogaInfo() {
        return homeYogaInfo;
    }

    public String getMessage() {
        return message;
    }
}
