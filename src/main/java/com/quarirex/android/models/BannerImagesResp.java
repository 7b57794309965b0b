/*
 * Response holding a status and a data object decoded as BannerImagesData; getData returns null
 * when the key is absent.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerImagesResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private BannerImagesData data;

    public Boolean getStatus() {
        return status;
    }

    public BannerImagesData getData() {
        return data;
    }
}
