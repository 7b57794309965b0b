/*
 * One notification as Gson reads it: id, title, type, item_id, read_status and created_date.
 * Primitive and boxed fields behave differently when a key is absent.
 */
package com.quarirex.android.models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificatinListInfo {

    /**
     * This is a primitive int, so a missing or null id reads as 0. That 0 cannot be told apart
     * from a real id of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Unlike id and readStatus, this is boxed, so a notification without item_id gives null here.
     */
    @SerializedName("item_id")
    @Expose
    private Integer itemId;
    @SerializedName("read_status")
    @Expose
    private int readStatus;
    /**
     * Kept as the raw string from the server; no date parsing happens in this class.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
