/*
 * Gson model for the about-us response: status, message and code, plus a nested data object with
 * title, description and image URL. Every field is a boxed type, so a key missing from the JSON
 * leaves its getter returning null rather than a default value.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutUsResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private AboutUsInfo data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public AboutUsInfo getData() {
        return data;
    }

    /**
     * Declared static, so it can be created without an enclosing AboutUsResp instance.
     */
    public static class AboutUsInfo {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Maps the snake_case JSON key image_url onto the camelCase field.
         */
        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
