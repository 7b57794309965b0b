/*
 * Gson model holding one URL string from the JSON key "url"; it has a getter and no setter.
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingInfo {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
