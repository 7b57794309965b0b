/*
 * Gson model of one titled group of recipe tips, with the tips as a list of strings under the JSON
 * key "tips".
 */
package com.quarirex.android.models.recipeDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeDtlsTip {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tips")
    @Expose
    private List<String> tips = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
