/*
 * Holds a single title read from JSON; ExeDtlsTag extends it unchanged for the same shape.
 */
package com.quarirex.android.models.exeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExeDtlsCategory {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
