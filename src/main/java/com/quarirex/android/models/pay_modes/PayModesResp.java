/*
 * Reply listing payment modes, holding status, a data array of PayModesData, a message and a
 * numeric code. Each is bound by its @SerializedName key with no checks.
 */
package com.quarirex.android.models.pay_modes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayModesResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is null, not empty, when data is missing.
     */
    @SerializedName("data")
    @Expose
    private List<PayModesData> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is a boxed Integer, so a reply without code gives null. Unboxing that null into an int
     * throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<PayModesData> getData() {
        return data;
    }

    public void setData(List<PayModesData> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
