/*
 * Gson model for one coupon offered under a subscription plan, read from JSON through the
 * @SerializedName keys; its getters and setters only copy fields. It implements Serializable, and
 * every field type it holds (Integer, String, ArrayList of String) is serializable too, so a whole
 * Coupon, terms list included, can be written with Java serialization.
 */
package com.quarirex.android.models.Offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Coupon implements Serializable {

    /**
     * Boxed Integer rather than int, so a missing or null "id" key leaves null instead of 0;
     * callers that unbox it must check first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Uses the same "subscription_plan_id" key as Offer.planId; nothing in either class checks
     * that the two values agree.
     */
    @SerializedName("subscription_plan_id")
    @Expose
    private Integer subscriptionPlanId;
    @SerializedName("offer_title")
    @Expose
    private String offerTitle;
    @SerializedName("offer_text")
    @Expose
    private String offerText;
    @SerializedName("offer_code")
    @Expose
    private String offerCode;
    /**
     * Stays null when the JSON has no "offer_terms" array, while an empty array gives an empty
     * list, so callers need both checks before showing terms.
     */
    @SerializedName("offer_terms")
    @Expose
    private ArrayList<String> offerTerms = null;
    @SerializedName("vendor")
    @Expose
    private String vendor;
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    @SerializedName("logo")
    @Expose
    private String logo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSubscriptionPlanId() {
        return subscriptionPlanId;
    }

    public void setSubscriptionPlanId(Integer subscriptionPlanId) {
        this.subscriptionPlanId = subscriptionPlanId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public ArrayList<String> getOfferTerms() {
        return offerTerms;
    }

    public void setOfferTerms(ArrayList<String> offerTerms) {
        this.offerTerms = offerTerms;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
