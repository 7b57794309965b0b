/*
 * Gson model for the detail of one yoga item: identifiers, display text, several stream URLs, meta
 * title, description and keyword, and lists of benefits, equipment, categories, tags and related
 * items. It holds no logic; each getter returns its field exactly as stored, so a key missing from
 * the JSON reads back as null for objects and lists and as 0 for the two int fields. Fields and
 * accessors are interleaved, which does not matter to Gson because it binds fields by serialized
 * name, not by position.
 */
package com.quarirex.android.models.yogaDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.cdn.JioCdnModel;

import java.util.List;

public class YogaDtlsInfo {

    /**
     * Primitive int, so a missing or null "id" leaves 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Bound to the key "category" despite the field name; its accessors are the last two methods
     * in the class.
     */
    @SerializedName("category")
    @Expose
    private String yogaSubCategory;


    /**
     * Has a getter but no setter, so after deserialization nothing in this class changes it.
     */
    @SerializedName("chromecast")
    @Expose
    private String chromecastUrl;


    /**
     * The tv, iOS and Android URLs have their getters just below the fields but their setters near
     * the end of the class.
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
     * Parsed by Gson as a nested JSON object into a JioCdnModel instance, or left null when the
     * key is absent.
     */
    @SerializedName("jio_cdn")
    @Expose
    private JioCdnModel jioCdnObject;



    /**
     * Kept as a String, not a boolean, so callers must compare whatever text the JSON carries.
     */
    @SerializedName("is_favourite")
    @Expose
    private String isFavourite;
    /**
     * Unlike most fields here, the Java name keeps the JSON-style underscore, which carries into
     * getShare_url and setShare_url.
     */
    @SerializedName("share_url")
    @Expose
    private String share_url;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("description")
    @Expose
    private String description;


    /**
     * Primitive int like id, so absence reads as 0; nothing in this class interprets the value.
     */
    @SerializedName("stream_mode")
    @Expose
    private int streamMode;

    @SerializedName("exercise_duration")
    @Expose
    private String exerciseDuration;
    @SerializedName("difficultylevel")
    @Expose
    private String difficultylevel;
    @SerializedName("type")
    @Expose
    private String type;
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
    /**
     * The explicit null initializer matches what Gson leaves when "benefits" is absent, so callers
     * get null, not an empty list; the same holds for the other list fields.
     */
    @SerializedName("benefits")
    @Expose
    private List<String> yogaDtlsBenefits = null;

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

    /**
     * Declared after the CDN getters; Gson still binds it by name regardless of where it sits.
     */
    @SerializedName("required_equipments")
    @Expose
    private List<String> yogaDtlsRequiredEquipments = null;
    /**
     * Gson reads the List's generic element type from the field, so each array entry is built as a
     * YogaDtlsCategory; tags and related items work the same way.
     */
    @SerializedName("categories")
    @Expose
    private List<YogaDtlsCategory> yogaDtlsCategories = null;
    @SerializedName("tags")
    @Expose
    private List<YogaDtlsTag> yogaDtlsTags = null;
    @SerializedName("related_yoga")
    @Expose
    private List<YogaDtlsRelatedYoga> yogaDtlsRelatedYoga = null;

    /**
     * Another underscore Java name, exposed through getDownload_image_url and
     * setDownload_image_url.
     */
    @SerializedName("download_image_url")
    @Expose
    private String download_image_url;

    @SerializedName("share_text")
    @Expose
    private String shareText;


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

    public String getDifficultylevel() {
        return difficultylevel;
    }

    public void setDifficultylevel(String difficultylevel) {
        this.difficultylevel = difficultylevel;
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

    /**
     * Returns the stored list itself, so changes made through it are visible to every holder of
     * this object.
     */
    public List<String> getYogaDtlsBenefits() {
        return yogaDtlsBenefits;
    }

    public void setYogaDtlsBenefits(List<String> yogaDtlsBenefits) {
        this.yogaDtlsBenefits = yogaDtlsBenefits;
    }

    public List<String> getYogaDtlsRequiredEquipments() {
        return yogaDtlsRequiredEquipments;
    }

    public void setYogaDtlsRequiredEquipments(List<String> yogaDtlsRequiredEquipments) {
        this.yogaDtlsRequiredEquipments = yogaDtlsRequiredEquipments;
    }

    public List<YogaDtlsCategory> getYogaDtlsCategories() {
        return yogaDtlsCategories;
    }

    public void setYogaDtlsCategories(List<YogaDtlsCategory> yogaDtlsCategories) {
        this.yogaDtlsCategories = yogaDtlsCategories;
    }

    public List<YogaDtlsTag> getYogaDtlsTags() {
        return yogaDtlsTags;
    }

    public void setYogaDtlsTags(List<YogaDtlsTag> yogaDtlsTags) {
        this.yogaDtlsTags = yogaDtlsTags;
    }

    public List<YogaDtlsRelatedYoga> getYogaDtlsRelatedYoga() {
        return yogaDtlsRelatedYoga;
    }

    public void setYogaDtlsRelatedYoga(List<YogaDtlsRelatedYoga> yogaDtlsRelatedYoga) {
        this.yogaDtlsRelatedYoga = yogaDtlsRelatedYoga;
    }

    public String getDownload_image_url() {
        return download_image_url;
    }

    public void setDownload_image_url(String download_image_url) {
        this.download_image_url = download_image_url;
    }

    /**
     * Returns null when "share_text" was absent; no fallback to share_url or title is applied.
     */
    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Setters for the CDN fields whose getters sit near the top; chromecastUrl has no counterpart
     * here.
     */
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

    /**
     * Holds the value Gson read from "category"; changing it does not touch the yogaDtlsCategories
     * list.
     */
    public String getYogaSubCategory() {
        return yogaSubCategory;
    }

    public void setYogaSubCategory(String yogaSubCategory) {
        this.yogaSubCategory = yogaSubCategory;
    }
}
