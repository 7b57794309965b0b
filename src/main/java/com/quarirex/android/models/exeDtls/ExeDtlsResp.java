/*
 * Read-only response carrying a status, the ExeDtlsInfo under "data" and a message; each getter
 * returns null when its key is absent.
 */
package com.quarirex.android.models.exeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExeDtlsResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ExeDtlsInfo exeDtlsInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public ExeDtlsInfo getExeDtlsInfo() {
        return exeDtlsInfo;
    }

    public String getMessage() {
        return message;
    }
}
