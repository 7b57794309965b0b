/*
 * Gson envelope holding a status flag, a message and the list of HomeDietProgramInfo items under
 * "data", read through getters only.
 */
package com.quarirex.android.models.NutritionPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeDietProgramResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when "data" is absent, so callers need a null check as well as an empty check.
     */
    @SerializedName("data")
    @Expose
    private List<HomeDietProgramInfo> homePragramInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<HomeDietProgramInfo> getHomePragramInfo() {
        return homePragramInfo;
    }

    public String getMessage() {
        return message;
    }
}
