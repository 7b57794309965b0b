/*
 * Gson envelope for a page of yoga items: status, message, category title, last_page, an AI
 * subscription flag and a list of YogaListInfo under "data", each with a getter and setter.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YogaListResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("category_title")
    @Expose
    private String categoryTitle;
    /**
     * Holds YogaListInfo entries despite the yogaCatInfo name; it is null when "data" is absent.
     */
    @SerializedName("data")
    @Expose
    private List<YogaListInfo> yogaCatInfo = null;
    /**
     * Primitive int, so a missing "last_page" leaves 0.
     */
    @SerializedName("last_page")
    @Expose
    private int lastPage;
    /**
     * A primitive boolean, so a missing or null "ai_subscription_status" reads as false; its
     * getter uses the is prefix.
     */
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public List<YogaListInfo> getYogaCatInfo() {
        return yogaCatInfo;
    }

    public void setYogaCatInfo(List<YogaListInfo> yogaCatInfo) {
        this.yogaCatInfo = yogaCatInfo;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    public void setAiSubscriptionStatus(boolean aiSubscriptionStatus) {
        this.aiSubscriptionStatus = aiSubscriptionStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
