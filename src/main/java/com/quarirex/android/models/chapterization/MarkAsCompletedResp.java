/*
 * Holds one parsed response: a status flag, the object under the "data" key and a message, each
 * bound to its JSON key by @SerializedName. Every field also has a setter, so a caller can build
 * or alter a response by hand.
 */
package com.quarirex.android.models.chapterization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkAsCompletedResp {

    /**
     * Boxed Boolean, so it stays null when the key is absent instead of reading false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private MarkAsCompletedInfo markAsCompletedInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public MarkAsCompletedInfo getMarkAsCompletedInfo() {
        return markAsCompletedInfo;
    }

    public void setMarkAsCompletedInfo(MarkAsCompletedInfo markAsCompletedInfo) {
        this.markAsCompletedInfo = markAsCompletedInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
