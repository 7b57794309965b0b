/*
 * Reply with only a status flag and a data array of ProgramMastInfo. Unlike the sibling replies it
 * has no message field, so Gson ignores a JSON message key.
 */
package com.quarirex.android.models.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramMastResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is null when data is absent.
     */
    @SerializedName("data")
    @Expose
    private List<ProgramMastInfo> programMastInfo = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<ProgramMastInfo> getProgramMastInfo() {
        return programMastInfo;
    }

    public void setProgramMastInfo(List<ProgramMastInfo> programMastInfo) {
        this.programMastInfo = programMastInfo;
    }
}
