/*
 * Holds one yoga hit from a search response. Gson reads it from JSON using the same keys as the
 * exercise search entry, so the same server shape feeds both types. The methods only get and set
 * fields, and a missing key leaves its field null.
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchYogaInfo {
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
     * The difficulty level, type and "exercise_duration" values are kept as unparsed text.
     */
    @SerializedName("difficultylevel")
    @Expose
    private String difficultylevel;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("exercise_duration")
    @Expose
    private String exerciseDuration;
    /**
     * The "ai_enabled" flag is a String, so it is compared as text, and null means the key was
     * absent, not that the value was false.
     */
    @SerializedName("ai_enabled")
    @Expose
    private String aienabled;
    /**
     * The "jalvonex_id" key binds to the field named elitefitid. The accessors take the field's
     * name, not the key's.
     */
    @SerializedName("jalvonex_id")
    @Expose
    private String elitefitid;
    /**
     * This field holds the text under the "ai_message" key. It is stored separately from the
     * "ai_enabled" flag, and nothing here links the two.
     */
    @SerializedName("ai_message")
    @Expose
    private String aimessage;

    /**
     * The id is a boxed Integer, so an entry without "id" gives null, and unboxing it throws a
     * NullPointerException.
     */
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

    public String getExerciseDuration() {
        return exerciseDuration;
    }

    public void setExerciseDuration(String exerciseDuration) {
        this.exerciseDuration = exerciseDuration;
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

    public String getAimessage() {
        return aimessage;
    }

    public void setAimessage(String aimessage) {
        this.aimessage = aimessage;
    }

}
