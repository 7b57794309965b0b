/*
 * Gson model of one yoga item in a list: id, title, image URL, tags, difficulty level, type, an AI
 * flag and one more identifier, each with a getter and setter.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YogaListInfo {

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
     * One string as sent by the server; nothing here splits it into separate tags.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    /**
     * Read from "difficultylevel" with no underscore, unlike the difficulty_level key used by
     * DietProgramInfo.
     */
    @SerializedName("difficultylevel")
    @Expose
    private String difficultylevel;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Text, not a boolean, read from "ai_enabled"; the field name drops the underscore.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aienabled;
    /**
     * Named elitefitid, but Gson fills it from the "jalvonex_id" key given in the annotation, so
     * that annotation, not the field name, must match the server's key.
     */
    @SerializedName("jalvonex_id")
    @Expose
    private String elitefitid;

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
}
