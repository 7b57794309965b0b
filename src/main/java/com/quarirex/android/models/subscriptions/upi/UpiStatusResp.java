/*
 * Gson model whose only field is the UPI status object under the JSON key "data"; it is null when
 * the key is absent.
 */
package com.quarirex.android.models.subscriptions.upi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpiStatusResp {

    @SerializedName("data")
    @Expose
    private UpiStatusData upiStatusData;

    public UpiStatusData getUpiStatusData() {
        return upiStatusData;
    }

    public void setUpiStatusData(UpiStatusData upiStatusData) {
        this.upiStatusData = upiStatusData;
    }
}
