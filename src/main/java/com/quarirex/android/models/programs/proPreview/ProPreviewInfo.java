/*
 * Carries the preview of a program as Gson decodes it: descriptive text and media links, a nested
 * ProPreviewStatistics, sharing fields, purchase details such as status, currency and two prices,
 * and AI and frequency settings. Several fields take JSON keys unlike their names; for instance,
 * purchaseStatus reads status and elitefitid reads jalvonex_id. Most fields have a getter and a
 * setter. The currency, both prices, the user subscription id and the slug have only getters, so
 * after parsing they change only through Gson. getSlug is the one accessor that substitutes a
 * value.
 */
package com.quarirex.android.models.programs.proPreview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ProPreviewInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("preview_video")
    @Expose
    private String previewVideo;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("program_type")
    @Expose
    private String programType;
    @SerializedName("preview_image")
    @Expose
    private String previewImage;
    /**
     * Decoded with ProPreviewStatistics' own key mappings, and null when the statistics key is
     * absent, so check it before reading benefits, tags or duration.
     */
    @SerializedName("statistics")
    @Expose
    private ProPreviewStatistics proPreviewStatistics;
    @SerializedName("share_url")
    @Expose
    private String share_url;
    @SerializedName("diet_pdf")
    @Expose
    private String diet_pdf;
    @SerializedName("has_recommendation")
    @Expose
    private String hasRecommendation;
    @SerializedName("recommendation_image")
    @Expose
    private String recommendationImage;
    /**
     * The JSON key is status. It is the only purchase field with a setter, so it can change after
     * parsing while the currency, prices and subscription id keep their parsed values.
     */
    @SerializedName("status")
    @Expose
    private String purchaseStatus;

    @SerializedName("currency")
    @Expose
    private String purchaseCurrency;

    /**
     * Primitive double, as is sellingPrice, so a missing key leaves 0.0 rather than null, and a
     * zero price cannot be told apart from an absent one.
     */
    @SerializedName("item_price")
    @Expose
    private double itemPrice;

    @SerializedName("selling_price")
    @Expose
    private double sellingPrice;

    /**
     * Read as a String even though the key names an id, and null when absent.
     */
    @SerializedName("user_subs_id")
    @Expose
    private String userSubsId;

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Bound to the jalvonex_id key, whatever the field and accessor names suggest.
     */
    @SerializedName("jalvonex_id")
    @Expose
    private String elitefitid;
    @SerializedName("share_text")
    @Expose
    private String shareText;

    /**
     * Held as a String, like has_recommendation, so callers compare text rather than test a
     * boolean. It is null when the key is missing.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aienabled;


    @SerializedName("frequency")
    @Expose
    private String frequency;


    @SerializedName("ai_message")
    @Expose
    private String aimessage;

    /**
     * Reachable only through getSlug, with no setter, so it changes only by deserialization.
     */
    @SerializedName("program_slug")
    @Expose
    private String slug;

    public void setPurchaseStatus(String purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public String getAienabled() {
        return aienabled;
    }

    public void setAienabled(String aienabled) {
        this.aienabled = aienabled;
    }

    public String getElitefitid() {
        return elitefitid;
    }

    public void setElitefitid(String elitefitid) {
        this.elitefitid = elitefitid;
    }

    public String getAimessage() {
        return aimessage;
    }

    public void setAimessage(String aimessage) {
        this.aimessage = aimessage;
    }
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewVideo() {
        return previewVideo;
    }

    public void setPreviewVideo(String previewVideo) {
        this.previewVideo = previewVideo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }


    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    /**
     * Returns the nested object itself, so edits made through it alter this preview.
     */
    public ProPreviewStatistics getProPreviewStatistics() {
        return proPreviewStatistics;
    }

    public void setProPreviewStatistics(ProPreviewStatistics proPreviewStatistics) {
        this.proPreviewStatistics = proPreviewStatistics;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getDiet_pdf() {
        return diet_pdf;
    }

    public void setDiet_pdf(String diet_pdf) {
        this.diet_pdf = diet_pdf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHasRecommendation() {
        return hasRecommendation;
    }

    public void setHasRecommendation(String hasRecommendation) {
        this.hasRecommendation = hasRecommendation;
    }

    public String getRecommendationImage() {
        return recommendationImage;
    }

    public void setRecommendationImage(String recommendationImage) {
        this.recommendationImage = recommendationImage;
    }

    public String getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getPurchaseCurrency() {
        return purchaseCurrency;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public String getUserSubsId() {
        return userSubsId;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Maps a missing or null slug to an empty string, so callers can join or compare it without a
     * null check. A slug sent as an empty string looks the same.
     */
    public String getSlug() {
        return Objects.isNull(slug) ? "" : slug;
    }
}
