/*
 * Gson model of one related yoga item shown with yoga details, holding identity, image, labels,
 * difficulty, an AI flag and an external id, all as sent. Each field takes its key from its
 * annotation, so the Java name difficultyLevel reads the key "difficultylevel".
 */
package com.quarirex.android.models.yogaDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YogaDtlsRelatedYoga {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * This is held as one String, not a list; any splitting into separate tags is left to callers.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("difficultylevel")
    @Expose
    private String difficultyLevel;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * This is a string, not a boolean, and its text is returned unchanged.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aiEnabled;
    /**
     * This is held as a String, so a JSON number such as 17 is still read, as "17".
     */
    @SerializedName("jalvonex_id")
    @Expose
    private String jalvonexId;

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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    public String getAiEnabled() {
        return aiEnabled;
    }

    public void setAiEnabled(String aiEnabled) {
        this.aiEnabled = aiEnabled;
    }

    public String getJalvonexId() {
        return jalvonexId;
    }

    public void setJalvonexId(String jalvonexId) {
        this.jalvonexId = jalvonexId;
    }
}
