/*
 * Maps a response envelope with a status flag, message, code and a "data" array of
 * ActivityListInfo. It has getters only, so its fields are filled solely by Gson reflection.
 */
package com.quarirex.android.models.create_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivityListResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ArrayList<ActivityListInfo> activityListInfo = null;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Integer and Boolean wrappers here stay null when their keys are absent.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }



    public ArrayList<ActivityListInfo> getActivityListInfo() {
        return activityListInfo;
    }


    public String getMessage() {
        return message;
    }


    public Integer getCode() {
        return code;
    }


}
