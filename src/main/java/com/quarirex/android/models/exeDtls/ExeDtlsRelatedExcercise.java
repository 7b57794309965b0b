/*
 * Read-only record of one item in a list, with an Integer id and every other field kept as a
 * string. No value is parsed or checked, so callers interpret flags such as ai_enabled themselves.
 */
package com.quarirex.android.models.exeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExeDtlsRelatedExcercise {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("difficulty_level")
    @Expose
    private String difficultyLevel;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * A string, not a boolean: callers compare its text rather than test it as a flag.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aienabled;
    /**
     * The JSON key "jalvonex_id" is read into the field elitefitid and returned by getElitefitid;
     * Gson links them only through this annotation.
     */
    @SerializedName("jalvonex_id")
    @Expose
    private String elitefitid;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getAienabled() {
        return aienabled;
    }

    public String getElitefitid() {
        return elitefitid;
    }
}
