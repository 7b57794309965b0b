/*
 * Read-only view of one featured program as Gson fills it, with id, title, type, pricing,
 * duration, difficulty and image fields. It has only getters, so the values come only from
 * deserialization and cannot be changed afterwards through this class.
 */
package com.quarirex.android.models.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedProgram {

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
     * This field maps to ai_enabled and is read through getAienabled. Its spelling differs from
     * aiEnabled in the other program classes.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aienabled;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Both prices are boxed Double, so either can be null when the server leaves it out.
     * ProCatListInfo differs: it uses primitive double and reads a missing price as 0.0.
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
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("duration_sdp")
    @Expose
    private String durationSdp;
    @SerializedName("difficulty_level")
    @Expose
    private String difficultyLevel;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getAienabled() {
        return aienabled;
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

    public Integer getDuration() {
        return duration;
    }

    public String getDurationSdp() {
        return durationSdp;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
