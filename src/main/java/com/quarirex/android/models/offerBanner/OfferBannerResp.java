/*
 * Reply for offer banners, holding status, message and a data array of OfferBannerData. Each entry
 * holds only the image_url it inherits from ProfileUpdateInfo.
 */
package com.quarirex.android.models.offerBanner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferBannerResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList directly. It stays null when data is
     * absent.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<OfferBannerData> data = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ArrayList<OfferBannerData> getData() {
        return data;
    }

    public void setData(ArrayList<OfferBannerData> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
