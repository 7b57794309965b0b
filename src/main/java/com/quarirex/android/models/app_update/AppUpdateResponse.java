/*
 * Gson envelope pairing a status flag with one AppUpdateData object under "data"; it has no
 * message field, so a "message" key would be ignored.
 */
package com.quarirex.android.models.app_update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUpdateResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private AppUpdateData appUpdateData;

    public Boolean getStatus() {
        return status;
    }

    public AppUpdateData getAppUpdateData() {
        return appUpdateData;
    }
}
