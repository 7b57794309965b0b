/*
 * Gson model of one yoga category: id, title, image URL and a total count under "total_yoga", each
 * with a getter and setter.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YogaCategory {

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
     * Boxed Integer, so a missing "total_yoga" reads as null; unboxing it for display or
     * arithmetic without a check throws NullPointerException.
     */
    @SerializedName("total_yoga")
    @Expose
    private Integer total_yoga;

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

    public Integer getTotal_yoga() {
        return total_yoga;
    }

    public void setTotal_yoga(Integer total_yoga) {
        this.total_yoga = total_yoga;
    }
}
