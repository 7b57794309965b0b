/*
 * Holds the full detail record of one recipe that Gson reads from JSON. It has flat text fields,
 * nested lists of ingredient, instruction, tip, category, tag and related-recipe objects, several
 * platform-specific stream URLs and a nested CDN object. Gson binds each value by the key in
 * @SerializedName, not by field name or declaration order. That is why accessors placed above
 * their fields, and fields added late in the class, still bind. No method checks or derives
 * anything: every accessor reads or writes one field.
 */
package com.quarirex.android.models.recipeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.cdn.JioCdnModel;

import java.util.List;

public class RecipeDtlsInfo {
    /**
     * This field keeps the snake_case key as its Java name, so its accessors are getShare_url and
     * setShare_url, unlike the camelCase accessors elsewhere in the class.
     */
    @SerializedName("share_url")
    @Expose
    private String share_url;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("recipe_type")
    @Expose
    private String recipeType;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The "benefits" key binds to this differently named field. Renaming the field is harmless,
     * but editing the annotation's key breaks the binding. If the key is absent the field stays
     * null.
     */
    @SerializedName("benefits")
    @Expose
    private List<String> recipeDtlsBenefits = null;
    /**
     * The prep time, cooking time and calories are all kept as the text the server sends. A caller
     * must parse them before doing any arithmetic, and must handle a value that does not parse.
     */
    @SerializedName("prep_time")
    @Expose
    private String prepTime;
    @SerializedName("cooking_time")
    @Expose
    private String cookingTime;
    @SerializedName("calories")
    @Expose
    private String calories;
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
     * Gson builds each nested list by reading every array element into the declared element type
     * through that type's own annotated fields. A missing key leaves the list null, and an empty
     * JSON array gives an empty list.
     */
    @SerializedName("ingredients")
    @Expose
    private List<RecipeDtlsIngredient> recipeDtlsIngredients = null;
    @SerializedName("instruction")
    @Expose
    private List<RecipeDtlsInstruction> recipeDtlsInstruction = null;
    @SerializedName("tips")
    @Expose
    private List<RecipeDtlsTip> recipeDtlsTips = null;
    @SerializedName("categories")
    @Expose
    private List<RecipeDtlsCategory> recipeDtlsCategories = null;
    @SerializedName("tags")
    @Expose
    private List<RecipeDtlsTag> recipeDtlsTags = null;
    @SerializedName("related_recipe")
    @Expose
    private List<RecipeDtlsRelatedRecipe> recipeDtlsRelatedRecipe = null;
    /**
     * The favourite flag is a String, not a boolean, so callers must compare it as text.
     * setIsFavourite changes only this in-memory object.
     */
    @SerializedName("is_favourite")
    @Expose
    private String isFavourite;

    /**
     * This getter sits above its field, which Gson does not mind because it binds through the
     * annotation.
     */
    public String getChromecastUrl() {
        return chromecastUrl;
    }

    @SerializedName("chromecast")
    @Expose
    private String chromecastUrl;

    public String getTvCdnUrl() {
        return tvCdnUrl;
    }

    public String getIosCdnUrl() {
        return iosCdnUrl;
    }

    public String getAndroidCdnUrl() {
        return androidCdnUrl;
    }

    /**
     * Three separate URL strings are kept, one per target platform. Nothing in the class chooses
     * between them, so the caller decides which one to read, and any of them may be null.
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
     * This nested object is read from its own JSON object under "jio_cdn". It stays null when the
     * key is absent or null.
     */
    @SerializedName("jio_cdn")
    @Expose
    private  JioCdnModel jioCdnObject;

    public JioCdnModel getJioCdnObject() {
        return jioCdnObject;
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

    public String getRecipeType() {
        return recipeType;
    }

    public void setRecipeType(String recipeType) {
        this.recipeType = recipeType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getRecipeDtlsBenefits() {
        return recipeDtlsBenefits;
    }

    public void setRecipeDtlsBenefits(List<String> recipeDtlsBenefits) {
        this.recipeDtlsBenefits = recipeDtlsBenefits;
    }

    public String getPrepTime() {
        return prepTime;
    }

    public void setPrepTime(String prepTime) {
        this.prepTime = prepTime;
    }

    public String getCookingTime() {
        return cookingTime;
    }

    public void setCookingTime(String cookingTime) {
        this.cookingTime = cookingTime;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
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
     * Like the other list getters, this returns the live list, not a copy.
     */
    public List<RecipeDtlsIngredient> getRecipeDtlsIngredients() {
        return recipeDtlsIngredients;
    }

    public void setRecipeDtlsIngredients(List<RecipeDtlsIngredient> recipeDtlsIngredients) {
        this.recipeDtlsIngredients = recipeDtlsIngredients;
    }

    public List<RecipeDtlsInstruction> getRecipeDtlsInstruction() {
        return recipeDtlsInstruction;
    }

    public void setRecipeDtlsInstruction(List<RecipeDtlsInstruction> recipeDtlsInstruction) {
        this.recipeDtlsInstruction = recipeDtlsInstruction;
    }

    public List<RecipeDtlsTip> getRecipeDtlsTips() {
        return recipeDtlsTips;
    }

    public void setRecipeDtlsTips(List<RecipeDtlsTip> recipeDtlsTips) {
        this.recipeDtlsTips = recipeDtlsTips;
    }

    public List<RecipeDtlsCategory> getRecipeDtlsCategories() {
        return recipeDtlsCategories;
    }

    public void setRecipeDtlsCategories(List<RecipeDtlsCategory> recipeDtlsCategories) {
        this.recipeDtlsCategories = recipeDtlsCategories;
    }

    public List<RecipeDtlsTag> getRecipeDtlsTags() {
        return recipeDtlsTags;
    }

    public void setRecipeDtlsTags(List<RecipeDtlsTag> recipeDtlsTags) {
        this.recipeDtlsTags = recipeDtlsTags;
    }

    public List<RecipeDtlsRelatedRecipe> getRecipeDtlsRelatedRecipe() {
        return recipeDtlsRelatedRecipe;
    }

    public void setRecipeDtlsRelatedRecipe(List<RecipeDtlsRelatedRecipe> recipeDtlsRelatedRecipe) {
        this.recipeDtlsRelatedRecipe = recipeDtlsRelatedRecipe;
    }

    /**
     * The "video_id" key is stored apart from the "video" string. Neither one is derived from the
     * other.
     */
    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    /**
     * These fields are declared after the accessors that use them. Gson still binds them by their
     * annotated keys.
     */
    @SerializedName("video_id")
    @Expose
    private String videoID;
    @SerializedName("share_text")
    @Expose
    private String shareText;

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
    /**
     * Unlike the other numeric values, this is a primitive int. A payload without "stream_mode"
     * leaves it 0, so 0 cannot be told apart from a missing key.
     */
    @SerializedName("stream_mode")
    @Expose
    private int streamMode;

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }
    /**
     * The single-string "category" key is stored here, apart from the "categories" list. A payload
     * may carry either key, both or neither.
     */
    @SerializedName("category")
    @Expose
    private String recipeCategory;

    public String getRecipeCategory() {
        return recipeCategory;
    }

    public void setRecipeCategory(String recipeCategory) {
        this.recipeCategory = recipeCategory;
    }
}
