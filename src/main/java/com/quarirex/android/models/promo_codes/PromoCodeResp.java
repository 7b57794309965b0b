/*
 * Gson model of the promo-code reply: a status flag, a message and the code's details read from
 * the JSON key "data". Its setters let a caller build or change a reply by hand.
 */
package com.quarirex.android.models.promo_codes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private PromoCodeData promoCodeData;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * This is a Boolean, not a boolean, so a reply without "status" reads as null rather than
     * false.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public PromoCodeData getPromoCodeData() {
        return promoCodeData;
    }

    public void setPromoCodeData(PromoCodeData promoCodeData) {
        this.promoCodeData = promoCodeData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
