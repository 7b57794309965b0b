package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Exercise list response: status, message, a numeric code, and the data array decoded into
 * ExeListInfo items.
 */
public class ExeListResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<ExeListInfo> exeListInfo = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public List<ExeListInfo> getExeListInfo() {
        return exeListInfo;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
