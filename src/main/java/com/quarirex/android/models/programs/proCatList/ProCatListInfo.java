/*
 * One program in a category listing. It holds catalogue details (title, type, program_type,
 * status, image, difficulty, duration, frequency), pricing (currency, item_price, selling_price),
 * an ai_enabled flag, and a nested user_program object with the user's own status and
 * completed_till_day. Gson fills every field by its @SerializedName key. The getters and setters
 * add no checks, so the values stay exactly as the server sent them.
 */
package com.quarirex.android.models.programs.proCatList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProCatListInfo {

    /**
     * This is a boxed Integer, so it is null, not 0, when id is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("program_type")
    @Expose
    private String programType;
    /**
     * This status belongs to the program itself and is separate from the status inside
     * proCatListUserProgram. Both are plain strings, and this class never compares them.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("difficulty_level")
    @Expose
    private String difficultyLevel;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("duration_sdp")
    @Expose
    private String durationSdp;
    @SerializedName("frequency")
    @Expose
    private String frequency;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * This is a primitive double, so a missing or null item_price reads as 0.0 and cannot be told
     * apart from a price of zero. FeaturedProgram keeps its prices as nullable Double instead.
     */
    @SerializedName("item_price")
    @Expose
    private double itemPrice;
    /**
     * Like itemPrice, this reads as 0.0 when selling_price is absent. Nothing enforces any order
     * between the two prices: item_price 500 and selling_price 400 are simply stored as 500.0 and
     * 400.0.
     */
    @SerializedName("selling_price")
    @Expose
    private double sellingPrice;
    @SerializedName("ai_enabled")
    @Expose
    private String aiEnabled;
    /**
     * Nested user_program object, which is null when the key is absent or JSON null. Read its
     * status or completedTillDay only after a null check.
     */
    @SerializedName("user_program")
    @Expose
    private ProCatListUserProgram proCatListUserProgram;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDurationSdp() {
        return durationSdp;
    }

    public void setDurationSdp(String durationSdp) {
        this.durationSdp = durationSdp;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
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

    public String getAiEnabled() {
        return aiEnabled;
    }

    public void setAiEnabled(String aiEnabled) {
        this.aiEnabled = aiEnabled;
    }

    public ProCatListUserProgram getProCatListUserProgram() {
        return proCatListUserProgram;
    }

    public void setProCatListUserProgram(ProCatListUserProgram proCatListUserProgram) {
        this.proCatListUserProgram = proCatListUserProgram;
    }
}
