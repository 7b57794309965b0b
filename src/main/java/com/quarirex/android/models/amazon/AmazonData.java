/*
 * Gson envelope with a status flag, message, numeric code and one nested response-data object
 * under "data", read through getters only.
 */
package com.quarirex.android.models.amazon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmazonData {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private AmazonRespData amazonRespData;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Integer: null when "code" is missing, so compare it with equals or check for null
     * before unboxing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public AmazonRespData getAmazonRespData() {
        return amazonRespData;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
