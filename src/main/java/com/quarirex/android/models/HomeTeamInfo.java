/*
 * Read-only Gson model for a team member entry with id, full_name, image_url, profession and slug;
 * it has only getters, so deserialization alone sets the fields. Being Serializable, the whole
 * object can be passed as a Serializable extra.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTeamInfo implements Serializable {

    /**
     * Integer rather than int, so an absent id reads as null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("profession")
    @Expose
    private String profession;
    @SerializedName("slug")
    @Expose
    private String slug;

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProfession() {
        return profession;
    }

    public String getSlug() {
        return slug;
    }
}
