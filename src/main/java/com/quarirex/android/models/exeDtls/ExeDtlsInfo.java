/*
 * Maps one exercise's detail response through Gson, holding its text, media links for several
 * platforms, share data and nested lists of categories, tags and related exercises. Values are
 * copied straight from the JSON keys named in the annotations and no method derives one from
 * another. Nested types come from the same package except JioCdnModel. Any key absent from the
 * JSON leaves its field at the Java default: 0 for ints and null for every object, String and list
 * field.
 */
package com.quarirex.android.models.exeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.cdn.JioCdnModel;

import java.util.List;

public class ExeDtlsInfo {

    /**
     * A missing or null "id" leaves 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("exercise_duration")
    @Expose
    private String exerciseDuration;
    @SerializedName("difficulty_level")
    @Expose
    private String difficultyLevel;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Each platform's stream link comes from its own key; nothing here chooses between them.
     */
    @SerializedName("tv_cdn_url")
    @Expose
    private String tvCdnUrl;
    @SerializedName("ios_cdn_url")
    @Expose
    private String iosCdnUrl;
    @SerializedName("android_cdn_url")
    @Expose
    private String androidCdnUrl;
    /**
     * Parsed from a nested object; null when "jio_cdn" is absent.
     */
    @SerializedName("jio_cdn")
    @Expose
    private JioCdnModel jioCdnObject;
    /**
     * The "chromecast" value is stored under a name ending in Url.
     */
    @SerializedName("chromecast")
    @Expose
    private String chromecastUrl;

    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("meta_title")
    @Expose
    private String metaTitle;
    @SerializedName("meta_description")
    @Expose
    private String metaDescription;
    @SerializedName("meta_keyword")
    @Expose
    private String metaKeyword;
    @SerializedName("repetitions")
    @Expose
    private String repetitions;

    /**
     * Kept as a String as sent, not a Boolean, so callers compare its text.
     */
    @SerializedName("is_favourite")
    @Expose
    private String isFavourite;
    /**
     * Field and accessor keep the JSON's snake_case spelling, as do download_image_url and its
     * accessors.
     */
    @SerializedName("share_url")
    @Expose
    private String share_url;


    @SerializedName("download_image_url")
    @Expose
    private String download_image_url;

    @SerializedName("share_text")
    @Expose
    private String shareText;

    /**
     * These list fields start null, and Gson keeps that when the key is missing, so callers must
     * check before iterating.
     */
    @SerializedName("benefits")
    @Expose
    private List<String> exeDtlsBenefits = null;
    @SerializedName("required_equipments")
    @Expose
    private List<String> exeDtlsRequiredEquipments = null;
    @SerializedName("categories")
    @Expose
    private List<ExeDtlsCategory> exeDtlsCategories = null;
    @SerializedName("tags")
    @Expose
    private List<ExeDtlsTag> exeDtlsTags = null;
    /**
     * The JSON key's spelling must stay as written for Gson to match it.
     */
    @SerializedName("related_excercises")
    @Expose
    private List<ExeDtlsRelatedExcercise> exeDtlsRelatedExcercises = null;

    /**
     * Kept as an int that stays 0 when "stream_mode" is absent.
     */
    @SerializedName("stream_mode")
    @Expose
    private int streamMode;

    /**
     * The singular "category" key holds a String and is separate from the "categories" list above.
     */
    @SerializedName("category")
    @Expose
    private String exerciseSubCategory;

    /**
     * Getters for the URL and jio_cdn fields sit here, and their setters are near the end of the
     * class.
     */
    public String getChromecastUrl() {
        return chromecastUrl;
    }

    public String getTvCdnUrl() {
        return tvCdnUrl;
    }

    public String getIosCdnUrl() {
        return iosCdnUrl;
    }

    public String getAndroidCdnUrl() {
        return androidCdnUrl;
    }

    public JioCdnModel getJioCdnObject() {
        return jioCdnObject;
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExerciseDuration() {
        return exerciseDuration;
    }

    public void setExerciseDuration(String exerciseDuration) {
        this.exerciseDuration = exerciseDuration;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public String getMetaKeyword() {
        return metaKeyword;
    }

    public void setMetaKeyword(String metaKeyword) {
        this.metaKeyword = metaKeyword;
    }

    public String getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(String repetitions) {
        this.repetitions = repetitions;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<String> getExeDtlsBenefits() {
        return exeDtlsBenefits;
    }

    public void setExeDtlsBenefits(List<String> exeDtlsBenefits) {
        this.exeDtlsBenefits = exeDtlsBenefits;
    }

    public List<String> getExeDtlsRequiredEquipments() {
        return exeDtlsRequiredEquipments;
    }

    public void setExeDtlsRequiredEquipments(List<String> exeDtlsRequiredEquipments) {
        this.exeDtlsRequiredEquipments = exeDtlsRequiredEquipments;
    }

    public List<ExeDtlsCategory> getExeDtlsCategories() {
        return exeDtlsCategories;
    }

    public void setExeDtlsCategories(List<ExeDtlsCategory> exeDtlsCategories) {
        this.exeDtlsCategories = exeDtlsCategories;
    }

    public List<ExeDtlsTag> getExeDtlsTags() {
        return exeDtlsTags;
    }

    public void setExeDtlsTags(List<ExeDtlsTag> exeDtlsTags) {
        this.exeDtlsTags = exeDtlsTags;
    }

    public List<ExeDtlsRelatedExcercise> getExeDtlsRelatedExcercises() {
        return exeDtlsRelatedExcercises;
    }

    public void setExeDtlsRelatedExcercises(List<ExeDtlsRelatedExcercise> exeDtlsRelatedExcercises) {
        this.exeDtlsRelatedExcercises = exeDtlsRelatedExcercises;
    }

    public String getDownload_image_url() {
        return download_image_url;
    }

    public void setDownload_image_url(String download_image_url) {
        this.download_image_url = download_image_url;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setTvCdnUrl(String tvCdnUrl) {
        this.tvCdnUrl = tvCdnUrl;
    }

    public void setIosCdnUrl(String iosCdnUrl) {
        this.iosCdnUrl = iosCdnUrl;
    }

    public void setAndroidCdnUrl(String androidCdnUrl) {
        this.androidCdnUrl = androidCdnUrl;
    }

    public void setJioCdnObject(JioCdnModel jioCdnObject) {
        this.jioCdnObject = jioCdnObject;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public String getExerciseSubCategory() {
        return exerciseSubCategory;
    }

    public void setExerciseSubCategory(String exerciseSubCategory) {
        this.exerciseSubCategory = exerciseSubCategory;
    }

}
