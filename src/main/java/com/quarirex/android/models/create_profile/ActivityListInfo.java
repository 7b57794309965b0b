/*
 * Pairs an id and title read from JSON with a selection flag kept on the same object.
 */
package com.quarirex.android.models.create_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityListInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Carries no Gson annotations, starts false on each new instance and changes only through
     * setSelected.
     */
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
