/*
 * Models a promo-code response as Gson decodes it: flags for proceed, activate and free access,
 * display text and terms, a payment vendor, an optional single subscription plan and, for generic
 * codes, a list of GenericPlan entries. The getters for proceed, proceed_text and genericCode
 * replace null with false or an empty string; the other getters return fields as parsed. Most
 * fields are read-only after parsing, and only genericCode and genericPlan have setters.
 */
package com.quarirex.android.models.promo_codes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoCodeData {
    /**
     * Boxed, so a missing key is null, which isProceed reports as false. activate and freeAccess
     * are primitives and default to false by themselves.
     */
    @SerializedName("proceed")
    @Expose
    private Boolean proceed;

    @SerializedName("activate")
    @Expose
    private boolean activate;

    /**
     * Primitive int, so a missing key reads as 0 days.
     */
    @SerializedName("free_access_days")
    @Expose
    private int freeAccessDay;
    @SerializedName("free_access")
    @Expose
    private boolean freeAccess;

    @SerializedName("offer_logo")
    @Expose
    private String offerLogo;

    @SerializedName("proceed_terms")
    @Expose
    private String proceedTerms;
    @SerializedName("proceed_text")
    @Expose
    private String proceed_text;

    @SerializedName("subscription_plan")
    @Expose
    private PromoCodeFreePeriodSubscription subscriptionPlan;

    @SerializedName("payment_vendor")
    @Expose
    private String paymentVendor;

    @SerializedName("generic_code")
    @Expose
    private Boolean genericCode;

    public boolean isProceed() {
        return proceed == null ? false : proceed;
    }

    public String getProceed_text() {
        return proceed_text == null ? "" : proceed_text;
    }

    public boolean isActivate() {
        return activate;
    }

    public int getFreeAccessDay() {
        return freeAccessDay;
    }

    public String getPaymentVendor() {
        return paymentVendor;
    }

    public PromoCodeFreePeriodSubscription getSubscriptionPlan() {
        return subscriptionPlan;
    }

    public boolean isFreeAccess() {
        return freeAccess;
    }

    public String getOfferLogo() {
        return offerLogo;
    }

    public String getProceedTerms() {
        return proceedTerms;
    }

    /**
     * Returns a Boolean that is never null, because null becomes false.
     */
    public Boolean isGenericCode() {
        return genericCode == null ? false : genericCode;
    }

    public void setGenericCode(Boolean genericCode) {
        this.genericCode = genericCode;
    }

    public List<GenericPlan> getGenericPlan() {
        return genericPlan;
    }

    public void setGenericPlan(List<GenericPlan> genericPlan) {
        this.genericPlan = genericPlan;
    }

    /**
     * Declared after the accessors, which does not matter, since Gson matches fields by key, not
     * by position.
     */
    @SerializedName("generic_plan")
    @Expose
    private List<GenericPlan> genericPlan = null;
}
