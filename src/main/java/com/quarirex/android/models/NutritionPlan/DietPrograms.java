/*
 * Gson model of a list response for diet programs: status, message, a last_page value and a list
 * of DietProgramInfo entries under "data", each carrying id, title, type, program_type,
 * difficulty_level, duration and image_url. All members are read through getters only.
 */
package com.quarirex.android.models.NutritionPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietPrograms {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Left null when "data" is absent, so the list may be null as well as empty.
     */
    @SerializedName("data")
    @Expose
    private List<DietProgramInfo> dietProgramInfo = null;
    /**
     * A primitive int, so a missing or null "last_page" leaves it at 0 rather than null.
     */
    @SerializedName("last_page")
    @Expose
    private int lastPage;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<DietProgramInfo> getDietProgramInfo() {
        return dietProgramInfo;
    }

    public int getLastPage() {
        return lastPage;
    }

    public String getMessage() {
        return message;
    }

    public static class DietProgramInfo {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("program_type")
        @Expose
        private String programType;
        @SerializedName("difficulty_level")
        @Expose
        private String difficultyLevel;
        /**
         * Boxed Integer, so a missing duration reads as null and unboxing it would throw.
         */
        @SerializedName("duration")
        @Expose
        private Integer duration;
        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getProgramType() {
            return programType;
        }

        public String getDifficultyLevel() {
            return difficultyLevel;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
