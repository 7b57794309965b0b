package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home exercise response: status, message, and the data array decoded into HomeExerciseInfo items.
 */
public class HomeExerciseResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<HomeExerciseInfo> homeExerciseInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<HomeExerciseInfo> getHomeExerciseInfo() {
        return homeExerciseInfo;
    }

    public String getMessage() {
        return message;
    }
}
