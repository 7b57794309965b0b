/*
 * Holds the program_id of one entry in a download list, null if the key is missing.
 */
package com.quarirex.android.models.download;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadInfo {

    @SerializedName("program_id")
    @Expose
    private Integer programId;

    public Integer getProgramId() {
        return programId;
    }
}
