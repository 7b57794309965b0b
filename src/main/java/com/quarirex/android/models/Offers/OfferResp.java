/*
 * Gson model keeping only the "data" array as Offer objects; other keys are ignored, and the list
 * is null when "data" is absent.
 */
package com.quarirex.android.models.Offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferResp {

    @SerializedName("data")
    @Expose
    private ArrayList<Offer> data = null;

    public ArrayList<Offer> getData() {
        return data;
    }

    public void setData(ArrayList<Offer> data) {
        this.data = data;
    }
}
