/*
 * Gson model of a response envelope carrying a status flag, a message and, under "data", one
 * ProDayDtlsInfo object; it has getters only, so its values come from deserialization.
 */
package com.quarirex.android.models.NutritionPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.programs.proDayDtls.ProDayDtlsInfo;

public class DietPlanImageResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ProDayDtlsInfo dietPlanData;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public ProDayDtlsInfo getDietPlanData() {
        return dietPlanData;
    }

    public String getMessage() {
        return message;
    }
}
