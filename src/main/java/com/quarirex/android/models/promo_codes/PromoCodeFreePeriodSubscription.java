/*
 * Holds the subscription plan nested in PromoCodeData under subscription_plan: a numeric id,
 * duration and cycle counts, prices as strings, offer text, terms and logo, vendor and gateway, a
 * status flag, the user subscription id and a promo code. Only priceUSD and gateway have setters;
 * the other fields are read-only once Gson fills them.
 */
package com.quarirex.android.models.promo_codes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeFreePeriodSubscription {

    /**
     * The id key lands in subscriptionId. As a primitive int, like duration, cycles and
     * cyclesCompleted, a missing value reads as 0, not null.
     */
    @SerializedName("id")
    @Expose
    private int subscriptionId;

    @SerializedName("title")
    @Expose
    private String planTitle;
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("cycles")
    @Expose
    private int cycles;
    /**
     * Both prices are Strings, so arithmetic needs parsing first, and a missing key gives null.
     */
    @SerializedName("price_inr")
    @Expose
    private String priceInr;
    @SerializedName("price_usd")
    @Expose
    private String priceUSD;
    @SerializedName("offer_text")
    @Expose
    private String offerText;
    @SerializedName("offer_terms")
    @Expose
    private String offerTerms;

    @SerializedName("offer_logo")
    @Expose
    private String offerLogo;
    @SerializedName("payment_vendor")
    @Expose
    private String paymentVendor;
    /**
     * Primitive boolean, false when the key is absent, so an absent key and an explicit false look
     * alike.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("user_subs_id")
    @Expose
    private String userSubsId;
    /**
     * Paired with cycles, a caller can count cycles still left, for example 12 minus 3 gives 9,
     * bearing in mind that either value may be a default of 0.
     */
    @SerializedName("cycles_completed")
    @Expose
    private int cyclesCompleted;
    @SerializedName("upc_promo_code")
    @Expose
    private String upcPromoCode;

    @SerializedName("gateway")
    @Expose
    private String gateway;

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public int getDuration() {
        return duration;
    }

    public int getCycles() {
        return cycles;
    }

    public String getPriceInr() {
        return priceInr;
    }

    public String getUpcPromoCode() {
        return upcPromoCode;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public String getOfferLogo() {
        return offerLogo;
    }

    public String getPaymentVendor() {
        return paymentVendor;
    }


    public boolean isStatus() {
        return status;
    }

    public String getUserSubsId() {
        return userSubsId;
    }

    public int getCyclesCompleted() {
        return cyclesCompleted;
    }

    public String getPriceUSD() {
        return priceUSD;
    }

    public void setPriceUSD(String priceUSD) {
        this.priceUSD = priceUSD;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
