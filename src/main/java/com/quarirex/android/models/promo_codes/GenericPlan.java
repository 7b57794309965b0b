/*
 * Describes one entry of the generic_plan list in PromoCodeData, decoded by Gson: id and title, a
 * duration string, a cycle count, prices in two currencies, a promo code, and plan and upc ids.
 * The accessors are plain reads and writes with no defaults.
 */
package com.quarirex.android.models.promo_codes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericPlan {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A String here but an int in PromoCodeFreePeriodSubscription under the same duration key.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("cycles")
    @Expose
    private Integer cycles;
    /**
     * The two prices differ in type. priceInr is a boxed Integer, null when absent and limited to
     * whole numbers, while priceUsd is a primitive double that defaults to 0.0. The same keys are
     * Strings in PromoCodeFreePeriodSubscription, so values must be converted when moved between
     * the two classes.
     */
    @SerializedName("price_inr")
    @Expose
    private Integer priceInr;
    @SerializedName("price_usd")
    @Expose
    private double priceUsd;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    @SerializedName("plan_id")
    @Expose
    private Integer planId;
    @SerializedName("upc_id")
    @Expose
    private Integer upcId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getCycles() {
        return cycles;
    }

    public void setCycles(Integer cycles) {
        this.cycles = cycles;
    }

    public Integer getPriceInr() {
        return priceInr;
    }

    public void setPriceInr(Integer priceInr) {
        this.priceInr = priceInr;
    }

    public double getPriceUsd() {
        return priceUsd;
    }

    public void setPriceUsd(double priceUsd) {
        this.priceUsd = priceUsd;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public Integer getUpcId() {
        return upcId;
    }

    public void setUpcId(Integer upcId) {
        this.upcId = upcId;
    }

}
