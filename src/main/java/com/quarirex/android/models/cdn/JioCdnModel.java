/*
 * Gson model for three string values from a nested JSON object, with getters and no setters, so
 * code here never changes them after deserialization.
 */
package com.quarirex.android.models.cdn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JioCdnModel {

    @SerializedName("pxe")
    @Expose
    private String pxe;

    @SerializedName("st")
    @Expose
    private String st;

    @SerializedName("jct")
    @Expose
    private String jct;

    public String getJct() {
        return jct;
    }

    public String getPxe() {
        return pxe;
    }

    public String getSt() {
        return st;
    }
}
