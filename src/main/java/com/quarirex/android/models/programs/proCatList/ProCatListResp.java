/*
 * Reply for one category's program list, holding status, the category_title, a data array of
 * ProCatListInfo and a message. Gson binds each key to its field. The title sits beside the list,
 * not inside each entry.
 */
package com.quarirex.android.models.programs.proCatList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProCatListResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("category_title")
    @Expose
    private String categoryTitle;
    /**
     * This is null rather than empty when data is missing. Each element may carry its own nested
     * user_program, or null.
     */
    @SerializedName("data")
    @Expose
    private List<ProCatListInfo> proCatListInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public List<ProCatListInfo> getProCatListInfo() {
        return proCatListInfo;
    }

    public void setProCatListInfo(List<ProCatListInfo> proCatListInfo) {
        this.proCatListInfo = proCatListInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
