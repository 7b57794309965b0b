/*
 * Gson model of the subscription offer payload: text to show, the user's subscription id and
 * country, the program being bought under "program" and the plans under "plans". Everything is
 * stored as sent; nothing is checked or derived.
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionInfo {

    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("user_subs_id")
    @Expose
    private String userSubsId;
    @SerializedName("terms")
    @Expose
    private String terms;
    @SerializedName("intro")
    @Expose
    private String intro;
    @SerializedName("program")
    @Expose
    private ProgramPurchaseInfo programPurchaseInfo;
    @SerializedName("plans")
    @Expose
    private List<SubscriptionPlan> subscriptionPlan = null;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUserSubsId() {
        return userSubsId;
    }

    public void setUserSubsId(String userSubsId) {
        this.userSubsId = userSubsId;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ProgramPurchaseInfo getProgramPurchaseInfo() {
        return programPurchaseInfo;
    }

    public void setProgramPurchaseInfo(ProgramPurchaseInfo programPurchaseInfo) {
        this.programPurchaseInfo = programPurchaseInfo;
    }

    public List<SubscriptionPlan> getSubscriptionPlan() {
        return subscriptionPlan;
    }

    public void setSubscriptionPlan(List<SubscriptionPlan> subscriptionPlan) {
        this.subscriptionPlan = subscriptionPlan;
    }
}
