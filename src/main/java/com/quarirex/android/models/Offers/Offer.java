/*
 * Gson model for one subscription plan: its id, name, price and store product id, plus the Coupon
 * list nested under the "offers" key. Price, plan id and product id have getters only, so nothing
 * in this class changes them after deserialization.
 */
package com.quarirex.android.models.Offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Offer {
    @SerializedName("subscription_plan_id")
    @Expose
    private Integer planId;
    @SerializedName("subscription_plan")
    @Expose
    private String subscriptionPlan;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("google_product_id")
    @Expose
    private String googleProductId;
    /**
     * Null when the plan JSON has no "offers" array; check before iterating.
     */
    @SerializedName("offers")
    @Expose
    private ArrayList<Coupon> offers = null;

    public String getSubscriptionPlan() {
        return subscriptionPlan;
    }

    public void setSubscriptionPlan(String subscriptionPlan) {
        this.subscriptionPlan = subscriptionPlan;
    }

    public ArrayList<Coupon> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<Coupon> offers) {
        this.offers = offers;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getPlanId() {
        return planId;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }
}
