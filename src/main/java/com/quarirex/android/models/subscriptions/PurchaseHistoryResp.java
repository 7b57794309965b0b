/*
 * Gson model whose only field is the list of past purchases under the JSON key "data".
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseHistoryResp {

    @SerializedName("data")
    @Expose
    private List<PurchaseHistoryInfo> purchaseList = null;

    public List<PurchaseHistoryInfo> getPurchaseList() {
        return purchaseList;
    }

    public void setPurchaseList(List<PurchaseHistoryInfo> purchaseList) {
        this.purchaseList = purchaseList;
    }
}
