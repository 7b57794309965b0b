/*
 * Reads only the message key from a reply, and there is no setter. Gson skips any other keys.
 */
package com.quarirex.android.models.programs.proPreview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietPlanResp {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
