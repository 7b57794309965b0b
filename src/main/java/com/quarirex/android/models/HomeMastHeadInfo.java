package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One home masthead entry: an image, a masthead type and a general type, a reference to an item
 * (type, numeric id, access string) and a link. Every field is nullable, and nothing here checks
 * which fields go together.
 */
public class HomeMastHeadInfo {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("masthead_type")
    @Expose
    private String mastheadType;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("item_type")
    @Expose
    private String itemType;
    @SerializedName("item_id")
    @Expose
    private Integer itemId;
    /**
     * Unlike the other fields it keeps the JSON key's snake_case name, so its getter is
     * getItem_access.
     */
    @SerializedName("item_access")
    @Expose
    private String item_access;
    @SerializedName("link")
    @Expose
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMastheadType() {
        return mastheadType;
    }

    public String getType() {
        return type;
    }

    public String getItemType() {
        return itemType;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getItem_access() {
        return item_access;
    }

    public String getLink() {
        return link;
    }
}
