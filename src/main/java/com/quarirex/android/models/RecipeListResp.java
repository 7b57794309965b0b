/*
 * Gson envelope for a page of recipes in one category: status, message, code, category title,
 * last_page and the RecipeListInfo list under "data", each with a getter and setter.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeListResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Comes from the top level of the response, not from each recipe entry, so one title covers
     * the whole list.
     */
    @SerializedName("category_title")
    @Expose
    private String categoryTitle;
    /**
     * Null when "data" is absent, so check for null as well as for an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<RecipeListInfo> recipeListInfo = null;
    @SerializedName("last_page")
    @Expose
    private int lastPage;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Integer, null when "code" is missing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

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

    public List<RecipeListInfo> getRecipeListInfo() {
        return recipeListInfo;
    }

    public void setRecipeListInfo(List<RecipeListInfo> recipeListInfo) {
        this.recipeListInfo = recipeListInfo;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
