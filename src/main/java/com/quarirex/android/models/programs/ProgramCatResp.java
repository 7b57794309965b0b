/*
 * Reply for program categories, holding status, message and a data array of ProgramCatinfo. Each
 * category nests its own featured_programs list, so the result has two levels.
 */
package com.quarirex.android.models.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramCatResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is null when data is absent. Code that walks the categories and then their programs
     * must check for null at both levels.
     */
    @SerializedName("data")
    @Expose
    private List<ProgramCatinfo> programCatinfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<ProgramCatinfo> getProgramCatinfo() {
        return programCatinfo;
    }

    public void setProgramCatinfo(List<ProgramCatinfo> programCatinfo) {
        this.programCatinfo = programCatinfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
