/*
 * Gson model for two lists from one JSON object: category entries read as YogaCategory and
 * difficulty entries read as YogaDifficulty. Both start as null and stay null when their key is
 * absent; the getters return the lists as stored, and the setters replace them.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YogaCatInfo {

    /**
     * Filled from the category array; an empty array gives an empty list, not null.
     */
    @SerializedName("category")
    @Expose
    private List<YogaCategory> yogaCategory = null;
    @SerializedName("difficulty")
    @Expose
    private List<YogaDifficulty> yogaDifficulty = null;

    public List<YogaCategory> getYogaCategory() {
        return yogaCategory;
    }

    public void setYogaCategory(List<YogaCategory> yogaCategory) {
        this.yogaCategory = yogaCategory;
    }

    public List<YogaDifficulty> getYogaDifficulty() {
        return yogaDifficulty;
    }

    public void setYogaDifficulty(List<YogaDifficulty> yogaDifficulty) {
        this.yogaDifficulty = yogaDifficulty;
    }

}
