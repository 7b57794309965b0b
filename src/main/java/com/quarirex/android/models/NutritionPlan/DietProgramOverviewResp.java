/*
 * Gson model of a diet program overview response: an outer envelope holds status, message and a
 * DietProgramData object under "data", and that object holds the program's display fields plus a
 * list of DietProgramListMdp entries under "mdp". Every class here has getters only, so instances
 * are filled by deserialization and read by callers, never changed through these methods.
 */
package com.quarirex.android.models.NutritionPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietProgramOverviewResp {

    /**
     * A Boolean, not a boolean, so it is null when the key is absent; unboxing it without a null
     * check throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private DietProgramData dietProgramData;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public DietProgramData getDietProgramData() {
        return dietProgramData;
    }

    public String getMessage() {
        return message;
    }

    public static class DietProgramData {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("image_url")
        @Expose
        private String imageUrl;
        @SerializedName("duration")
        @Expose
        private Integer duration;
        /**
         * Filled from the "category" key, so the field name and the JSON key differ.
         */
        @SerializedName("category")
        @Expose
        private String programSubCategory;
        @SerializedName("purchase_status")
        @Expose
        private String purchaseStatus;
        @SerializedName("diet_description")
        @Expose
        private String dietDescription;
        @SerializedName("diet_pdf")
        @Expose
        private String dietPdf;
        /**
         * Held as a String rather than a boolean, so any flag value arrives as text and must be
         * compared as text.
         */
        @SerializedName("has_recommendation")
        @Expose
        private String hasRecommendation;
        @SerializedName("recommendation_image")
        @Expose
        private String recommendationImage;
        /**
         * Stays null when "mdp" is missing from the payload, so a null check is needed before
         * looping over the entries.
         */
        @SerializedName("mdp")
        @Expose
        private List<DietProgramListMdp> dietProgramListMdp = null;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getProgramSubCategory() {
            return programSubCategory;
        }

        public String getPurchaseStatus() {
            return purchaseStatus;
        }

        public String getDietDescription() {
            return dietDescription;
        }

        public String getDietPdf() {
            return dietPdf;
        }

        public String getHasRecommendation() {
            return hasRecommendation;
        }

        public String getRecommendationImage() {
            return recommendationImage;
        }

        public List<DietProgramListMdp> getDietProgramListMdp() {
            return dietProgramListMdp;
        }
    }

    public static class DietProgramListMdp {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("day_type")
        @Expose
        private String dayType;
        /**
         * Boxed Boolean: null when "current_day" is absent, which is not the same as false.
         */
        @SerializedName("current_day")
        @Expose
        private Boolean currentDay;

        public Integer getId() {
            return id;
        }

        public String getDayType() {
            return dayType;
        }

        public Boolean getCurrentDay() {
            return currentDay;
        }
    }
}
