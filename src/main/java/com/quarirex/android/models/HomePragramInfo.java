package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One program shown on the home screen: id, title, type, status, prices with currency, image,
 * duration, difficulty and program type. All fields are boxed and read null when their key is
 * missing.
 */
public class HomePragramInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * ai_enabled arrives as a string rather than a boolean, so callers compare its text.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aiEnabled;
    /**
     * Also a string, separate from the status flag that the response wrappers carry.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * item_price and selling_price are two separate nullable Doubles that share the one currency
     * string; nothing here derives one from the other.
     */
    @SerializedName("item_price")
    @Expose
    private Double itemPrice;
    @SerializedName("selling_price")
    @Expose
    private Double sellingPrice;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * duration is read as a number and duration_sdp as a separate string; nothing here derives one
     * from the other.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("duration_sdp")
    @Expose
    private String durationSDP;
    @SerializedName("difficulty")
    @Expose
    private String difficulty;
    @SerializedName("program_type")
    @Expose
    private String programType;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getAiEnabled() {
        return aiEnabled;
    }

    public String getStatus() {
        return status;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getDurationSDP() {
        return durationSDP;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getProgramType() {
        return programType;
    }
}
