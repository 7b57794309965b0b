/*
 * Represents one subscription plan offered for purchase, with server fields filled by Gson through
 * @SerializedName keys. Fields without Gson annotations hold state that app code sets afterwards.
 * Every field has a getter and setter pair, so any parsed value can also be overwritten. The class
 * implements Serializable, so a plan can be written with Java serialization.
 */
package com.quarirex.android.models.subscriptions;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionPlan implements Serializable {
    /**
     * id and subscriptionPlanId come from separate keys, id and subscription_planid, and nothing
     * here ties one to the other.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("subscription_planid")
    private int subscriptionPlanId;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("cycles")
    private int cycles;
    /**
     * freeTrial and featured are strings, not booleans, so any yes or no meaning must come from
     * comparing their text.
     */
    @Expose
    @SerializedName("free_trial")
    private String freeTrial;
    @Expose
    @SerializedName("featured")
    private String featured;
    /**
     * priceInr is an int while priceUsd is a double. Gson throws on a fractional price_inr such as
     * 499.5, while price_usd keeps a fraction such as 6.99.
     */
    @Expose
    @SerializedName("price_inr")
    private int priceInr;
    @Expose
    @SerializedName("price_usd")
    private double priceUsd;
    @Expose
    @SerializedName("trial_duration")
    private String trialDuration;
    /**
     * Read from google_product_id. The SkuDetail field below is a separate Play Billing SkuDetails
     * object and is not derived from this id here.
     */
    @Expose
    @SerializedName("google_product_id")
    private String googleProductId;
    /**
     * The early-bird and special-discount prices arrive as strings, unlike the numeric price
     * fields. They must be parsed before any arithmetic and are null when their keys are missing.
     */
    @Expose
    @SerializedName("early_bird_price_inr")
    private String earlyBirdPriceInr;
    @Expose
    @SerializedName("early_bird_price_usd")
    private String earlyBirdPriceUsd;
    @Expose
    @SerializedName("special_discount_price_inr")
    private String specialDiscountPriceInr;
    @Expose
    @SerializedName("special_discount_price_usd")
    private String specialDiscountPriceUsd;
    /**
     * price and priceCycle are ints, so a fractional JSON value makes Gson throw rather than
     * round.
     */
    @Expose
    @SerializedName("price")
    private int price;
    @Expose
    @SerializedName("price_cycle")
    private int priceCycle;
    @Expose
    @SerializedName("vendor")
    private String vendor;
    @Expose
    @SerializedName("offer_text")
    private String offer_text;
    @Expose
    @SerializedName("subscription_type")
    private String subscriptionType;
    @Expose
    @SerializedName("ai_discount_type")
    private String aiDiscountType;
    private boolean isSelected;
    private boolean isPromo;
    /**
     * ai_enabled arrives as a string rather than a boolean.
     */
    @Expose
    @SerializedName("ai_enabled")
    private String aiEnabled;
    /**
     * Java serialization writes this field too when it is non-null. Its value must itself be
     * Serializable, or writeObject throws NotSerializableException.
     */
    private SkuDetails SkuDetail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public String getFreeTrial() {
        return freeTrial;
    }

    public void setFreeTrial(String freeTrial) {
        this.freeTrial = freeTrial;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public int getPriceInr() {
        return priceInr;
    }

    public void setPriceInr(int priceInr) {
        this.priceInr = priceInr;
    }

    public double getPriceUsd() {
        return priceUsd;
    }

    public void setPriceUsd(double priceUsd) {
        this.priceUsd = priceUsd;
    }

    public String getTrialDuration() {
        return trialDuration;
    }

    public void setTrialDuration(String trialDuration) {
        this.trialDuration = trialDuration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceCycle() {
        return priceCycle;
    }

    public void setPriceCycle(int priceCycle) {
        this.priceCycle = priceCycle;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getOffer_text() {
        return offer_text;
    }

    public void setOffer_text(String offer_text) {
        this.offer_text = offer_text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter name differs from the field, so the unqualified assignment sets isSelected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPromo() {
        return isPromo;
    }

    public void setPromo(boolean promo) {
        isPromo = promo;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public SkuDetails getSkuDetail() {
        return SkuDetail;
    }

    /**
     * Assigns the capitalised field SkuDetail, and the lowercase parameter name keeps the two
     * distinct.
     */
    public void setSkuDetail(SkuDetails skuDetail) {
        SkuDetail = skuDetail;
    }

    public String getAiEnabled() {
        return aiEnabled;
    }

    public void setAiEnabled(String aiEnabled) {
        this.aiEnabled = aiEnabled;
    }

    public String getEarlyBirdPriceInr() {
        return earlyBirdPriceInr;
    }

    public void setEarlyBirdPriceInr(String earlyBirdPriceInr) {
        this.earlyBirdPriceInr = earlyBirdPriceInr;
    }

    public String getEarlyBirdPriceUsd() {
        return earlyBirdPriceUsd;
    }

    public void setEarlyBirdPriceUsd(String earlyBirdPriceUsd) {
        this.earlyBirdPriceUsd = earlyBirdPriceUsd;
    }

    public String getSpecialDiscountPriceInr() {
        return specialDiscountPriceInr;
    }

    public void setSpecialDiscountPriceInr(String specialDiscountPriceInr) {
        this.specialDiscountPriceInr = specialDiscountPriceInr;
    }

    public String getSpecialDiscountPriceUsd() {
        return specialDiscountPriceUsd;
    }

    public void setSpecialDiscountPriceUsd(String specialDiscountPriceUsd) {
        this.specialDiscountPriceUsd = specialDiscountPriceUsd;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getAiDiscountType() {
        return aiDiscountType;
    }

    public void setAiDiscountType(String aiDiscountType) {
        this.aiDiscountType = aiDiscountType;
    }

    public int getSubscriptionPlanId() {
        return subscriptionPlanId;
    }

    public void setSubscriptionPlanId(int subscriptionPlanId) {
        this.subscriptionPlanId = subscriptionPlanId;
    }
}
