/*
 * Reply wrapping a status flag, a message and a data array read into a List of ProUnFeaturedInfo.
 * Each entry carries only id, title and image URL.
 */
package com.quarirex.android.models.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProUnFeaturedResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Left null when the data key is missing or JSON null. An empty JSON array gives an empty List
     * instead.
     */
    @SerializedName("data")
    @Expose
    private List<ProUnFeaturedInfo> proUnFeaturedInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<ProUnFeaturedInfo> getProUnFeaturedInfo() {
        return proUnFeaturedInfo;
    }

    public void setProUnFeaturedInfo(List<ProUnFeaturedInfo> proUnFeaturedInfo) {
        this.proUnFeaturedInfo = proUnFeaturedInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
