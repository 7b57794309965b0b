/*
 * Gson model whose only field is the list of coupons under the JSON key "data".
 */
package com.quarirex.android.models.purchaseOfferPrograms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.Offers.Coupon;

import java.util.ArrayList;

public class PurchaseOfferResp {

    @SerializedName("data")
    @Expose
    private ArrayList<Coupon> data = null;

    public ArrayList<Coupon> getData() {
        return data;
    }

    public void setData(ArrayList<Coupon> data) {
        this.data = data;
    }
}
