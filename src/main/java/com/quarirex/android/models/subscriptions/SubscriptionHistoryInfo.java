/*
 * Models one subscription history entry read by Gson, where @SerializedName keys differ from many
 * of the field names. Every field except isUpcInTrial and unsubscribeCall also has a setter, so
 * parsed values can be overwritten after reading. When a key is absent, Gson leaves Java defaults:
 * null for strings and promo_type, 0 for numbers and false for booleans.
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionHistoryInfo {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("plan_name")
    private String planName;

    /**
     * Stored as a float, which holds about seven significant digits, so 12345.67 is kept as
     * 12345.669921875.
     */
    @Expose
    @SerializedName("cost_per_cycle")
    private float costPerCycle;

    @Expose
    @SerializedName("vendor")
    private String vendor;

    @Expose
    @SerializedName("start_date")
    private String startDate;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    /**
     * Filled from the unsubscribe_text key, while its getter and setter use the unsubMessage name.
     */
    @Expose
    @SerializedName("unsubscribe_text")
    private String unsubMessage;

    @Expose
    @SerializedName("date_info")
    private String dateInfo;

    @Expose
    @SerializedName("subscription_status")
    private String subscriptionStatus;

    /**
     * A boxed Integer, so an absent or null promo_type stays null rather than 0. Auto-unboxing the
     * getter's result into an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("promo_type")
    private Integer promo_type;

    @Expose
    @SerializedName("promo_code")
    private String promo_code;
    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * Arrives as text alongside the numeric costPerCycle, and the two are not tied together here.
     */
    @Expose
    @SerializedName("cost_per_cycle_str")
    private String cost_per_cycle_str;

    /**
     * This flag and unsubscribeCall have no setters, so they are set only from JSON.
     */
    @Expose
    @SerializedName("is_upc_in_trial")
    private boolean isUpcInTrial;
    @Expose
    @SerializedName("unsubscribe_call")
    private String unsubscribeCall;
    /**
     * Read from display_date; the accessor pair is isDisplayDateEnable and setDisplayDateEnable.
     */
    @Expose
    @SerializedName("display_date")
    private boolean isDisplayDateEnable;
    @Expose
    @SerializedName("ai_plan")
    private String aiPlan;

    public String getUnsubMessage() {
        return unsubMessage;
    }

    public void setUnsubMessage(String unsubMessage) {
        this.unsubMessage = unsubMessage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public float getCostPerCycle() {
        return costPerCycle;
    }

    public void setCostPerCycle(float costPerCycle) {
        this.costPerCycle = costPerCycle;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public Integer getPromo_type() {
        return promo_type;
    }

    public void setPromo_type(Integer promo_type) {
        this.promo_type = promo_type;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCost_per_cycle_str() {
        return cost_per_cycle_str;
    }

    public void setCost_per_cycle_str(String cost_per_cycle_str) {
        this.cost_per_cycle_str = cost_per_cycle_str;
    }

    public boolean isUpcInTrial() {
        return isUpcInTrial;
    }

    public String getUnsubscribeCall() {
        return unsubscribeCall;
    }

    public boolean isDisplayDateEnable() {
        return isDisplayDateEnable;
    }

    /**
     * The parameter name differs from the field, so the unqualified assignment sets the field
     * without needing this.
     */
    public void setDisplayDateEnable(boolean displayDateEnable) {
        isDisplayDateEnable = displayDateEnable;
    }

    public String getAiPlan() {
        return aiPlan;
    }

    public void setAiPlan(String aiPlan) {
        this.aiPlan = aiPlan;
    }
}
