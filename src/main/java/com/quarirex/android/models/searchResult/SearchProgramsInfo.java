/*
 * Gson model of one program found by search, carrying what a result entry needs: identity, image,
 * labels, duration, prices and an AI flag held as text. Each field reads the snake_case key named
 * in its annotation, so durationSdp, for example, comes from "duration_sdp".
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchProgramsInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("prog_type")
    @Expose
    private String prog_type;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("difficultylevel")
    @Expose
    private String difficultylevel;
    /**
     * Because this is declared as Object, Gson fills it with whatever JSON type arrives: a number
     * becomes a Double, a string a String and an object a map. Callers must check the type before
     * use, unlike durationSdp, which is typed String.
     */
    @SerializedName("duration")
    @Expose
    private Object duration;
    @SerializedName("duration_sdp")
    @Expose
    private String durationSdp;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * This is a primitive double, so a missing or null "item_price" leaves it at 0.0. An absent
     * price then cannot be told apart from a zero one.
     */
    @SerializedName("item_price")
    @Expose
    private double itemPrice;
    /**
     * The same 0.0 rule as itemPrice applies here. Both prices are stored exactly as sent, for
     * example 500.0 and 399.0; no discount is computed here.
     */
    @SerializedName("selling_price")
    @Expose
    private double sellingPrice;
    /**
     * This is kept as a string, not a boolean, and its text is returned unchanged.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aienabled;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProg_type() {
        return prog_type;
    }

    public void setProg_type(String prog_type) {
        this.prog_type = prog_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDifficultylevel() {
        return difficultylevel;
    }

    public void setDifficultylevel(String difficultylevel) {
        this.difficultylevel = difficultylevel;
    }

    public Object getDuration() {
        return duration;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public String getDurationSdp() {
        return durationSdp;
    }

    public void setDurationSdp(String durationSdp) {
        this.durationSdp = durationSdp;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getAienabled() {
        return aienabled;
    }

    public void setAienabled(String aienabled) {
        this.aienabled = aienabled;
    }
}
