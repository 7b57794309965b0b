/*
 * Gson model of the "data" object in AppUpdateResponse: id, type, version, a block-access flag,
 * title, text, image URL and a show-plans flag, all read through getters only.
 */
package com.quarirex.android.models.app_update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUpdateData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Kept as a string; no parsing or ordering of versions happens in this class.
     */
    @SerializedName("version")
    @Expose
    private String version;
    /**
     * Both this and showPlans are strings rather than booleans, so Gson copies whatever value the
     * server sends as text.
     */
    @SerializedName("block_access")
    @Expose
    private String block_access;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("show_plans")
    @Expose
    private String showPlans;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getBlock_access() {
        return block_access;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShowPlans() {
        return showPlans;
    }
}
